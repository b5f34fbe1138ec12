/*
 * Holds one immutable price snapshot, with date and time kept as unparsed strings.
 */
package vip.hnra.xau.hq

/**
 * As a data class, equality and copy() cover all thirteen constructor fields.
 */
data class XauData(
    val price: Double,
    val type: Boolean,
    val is_trading: Boolean,
    val points: Double,
    val pre_close: Double,
    val open: Double,
    val high: Double,
    val low: Double,
    val mid_price: Double,
    val bid: Double,
    val ask: Double,
    val date: String,
    val time: String
)
