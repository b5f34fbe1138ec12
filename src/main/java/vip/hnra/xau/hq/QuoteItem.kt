/*
 * Holds one grid tile's label, displayed text and ARGB text color.
 */
package vip.hnra.xau.hq

data class QuoteItem(val name: String, var value: String, var color: Int)
