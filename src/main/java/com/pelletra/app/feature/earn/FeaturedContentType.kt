package com.pelletra.app.feature.earn

internal class FeaturedContentType(
    private val items: List<Any>,
) : (Int) -> Any? {
    // Items share a single, unspecified content type.
    override fun invoke(i: Int): Any? {
        // The lookup is kept so an out-of-range index still throws, as the key lookup does.
        items[i]
        return null
    }
}
