package view

/** The settings screen's view: it asks nothing of the server. */
interface SettingsView
