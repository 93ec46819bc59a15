package app.welnelin

/**
 * An IllegalStateException that carries only a message and adds no other state.
 */
class WelneLinException(message: String) : IllegalStateException(message)
