package listener

import player.SaveProgressListener

/** A player listener that ignores every event; subclasses take the ones they need. */
open class SimpleListener : SaveProgressListener
