package core

/** Joins the plans screen to the app: the app starts purchases, the screen registers its way back. */
object SubsBridge {
    /** Called with the chosen plan's id when the purchase button is pressed. */
    var purchaseListener: ((String) -> Unit)? = null
    /**
     * Holds only the last registered callback. Null clears it, and completed purchases then do
     * nothing.
     */
    private var backCallback: (() -> Unit)? = null

    fun setBackCallback(callback: (() -> Unit)?) {
        backCallback = callback
    }

    /** A completed purchase leaves the plans screen through its back callback. */
    fun onPurchaseCompleted() {
        backCallback?.invoke()
    }
}
