/*
 * Enumerates the two load strategy kinds a caller can choose: DEFAULT or PREBID.
 */
package prebid

enum class LoadStrategyType {
    DEFAULT,
    PREBID,
}
