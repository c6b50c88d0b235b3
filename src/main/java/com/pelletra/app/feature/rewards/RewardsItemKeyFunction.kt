package com.pelletra.app.feature.rewards

/** Maps a list index to the key of the item at that index. */
class RewardsItemKeyFunction<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException when index is outside items; the key comes from the item.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
