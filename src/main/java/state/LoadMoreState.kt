package state

/** The states of a list's load-more footer; [code] is the value the adapter keeps. */
enum class LoadMoreState {
    LOADING, NO_MORE, FAILED;

    fun code(): Int = ordinal
}
