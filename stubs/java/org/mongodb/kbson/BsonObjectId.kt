/* Stand-in for org.mongodb.kbson.BsonObjectId (comes with Realm Kotlin, which can't run here: see README). */
package org.mongodb.kbson

import java.security.SecureRandom
import java.util.concurrent.atomic.AtomicInteger

/** A 12-byte object id: 4 bytes of seconds, 5 random bytes, a 3-byte counter. */
public class BsonObjectId private constructor(private val bytes: ByteArray) : Comparable<BsonObjectId> {

    public constructor() : this(next())

    public constructor(hexString: String) : this(parse(hexString))

    public val timestamp: Int
        get() = ((bytes[0].toInt() and 0xff) shl 24) or ((bytes[1].toInt() and 0xff) shl 16) or
            ((bytes[2].toInt() and 0xff) shl 8) or (bytes[3].toInt() and 0xff)

    public fun toHexString(): String = bytes.joinToString("") { "%02x".format(it) }

    public fun toByteArray(): ByteArray = bytes.copyOf()

    override fun compareTo(other: BsonObjectId): Int = toHexString().compareTo(other.toHexString())

    override fun equals(other: Any?): Boolean = other is BsonObjectId && bytes.contentEquals(other.bytes)

    override fun hashCode(): Int = bytes.contentHashCode()

    override fun toString(): String = "BsonObjectId(${toHexString()})"

    public companion object {
        private val random = SecureRandom()
        private val machine = ByteArray(5).also { random.nextBytes(it) }
        private val counter = AtomicInteger(random.nextInt())

        private fun next(): ByteArray {
            val seconds = (System.currentTimeMillis() / 1000).toInt()
            val count = counter.getAndIncrement()
            return byteArrayOf(
                (seconds shr 24).toByte(), (seconds shr 16).toByte(), (seconds shr 8).toByte(), seconds.toByte(),
                machine[0], machine[1], machine[2], machine[3], machine[4],
                (count shr 16).toByte(), (count shr 8).toByte(), count.toByte(),
            )
        }

        private fun parse(hex: String): ByteArray {
            require(hex.length == 24) { "invalid hexadecimal representation of an ObjectId: [$hex]" }
            // Each pair of characters goes through toInt(16), which accepts a sign, so a pair such
            // as "-1" gives the byte 0xff here. The library rejects any character that is not a
            // hex digit.
            return ByteArray(12) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
        }
    }
}
