package com.pelletra.app.feature.rewards

/** Maps a list index to the content type of the item at that index. */
class RewardsItemContentTypeFunction<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    /**
     * Same bounds rule as the key function; a null content type passes through.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
