package model

/** The subscription plans offered on the plans screen. */
data class SubsInfo(val plans: List<Plan>?) {
    /** period and freeTrial are ISO-8601 periods such as P1M and P3D; freeTrial is "" without a trial. */
    data class Plan(val id: String, val period: String, val freeTrial: String, val price: String)
}
