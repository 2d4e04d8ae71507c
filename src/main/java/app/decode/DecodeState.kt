package app.decode

/** Where a decode task stands. */
enum class DecodeState { IDLE, DECODING, PAUSED, STOPPED }
