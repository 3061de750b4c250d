package view

/** The view of the protocol and theme screens: they ask nothing of the server. */
interface ProtocolView
