/*
 * Holds one poll choice's position, label and vote count as immutable values.
 */
package twitter4j

data class PollOption internal constructor(
    val position: Int,
    val label: String,
    val votes: Int
)
