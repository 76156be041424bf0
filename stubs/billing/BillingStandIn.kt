// Stand-in for the store's billing service, which can't be had here: it offers the plans it is
// given (none unless a test's own call sets them) and answers every purchase unpaid unless a
// test's own call sets paid.
package billing

object BillingStandIn {
    class Product(val id: String, val period: String, val freeTrial: String, val price: String)

    var products: List<Product> = emptyList()
    var paid = false
    /** Product ids of the purchases asked for, in order. */
    val requested = mutableListOf<String>()

    fun purchase(productId: String, onResult: (Boolean) -> Unit) {
        requested += productId
        onResult(paid)
    }
}
