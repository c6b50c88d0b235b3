package com.pelletra.app.feature.rewards

/** Default content type for list items: always null. */
object RewardsItemDefaultLambda : (Any?) -> Any? {
    /**
     * The argument is ignored; every item gets the same null content type.
     */
    override fun invoke(item: Any?): Any? = null
}
