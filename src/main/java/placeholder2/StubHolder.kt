/*
 * Holds a nested Stub whose getValue always throws NullPointerException.
 */
package placeholder2

class StubHolder {
    class Stub {
        fun getValue(): String {
            throw NullPointerException()
        }
    }
}
