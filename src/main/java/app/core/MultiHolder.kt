/*
 * Groups consumers by session entry. linkConsumer appends under the map's own lock, so keys keep
 * their first-link order and each list keeps link order; readers of links should lock the same
 * map.
 */
package app.core

import app.camera.SessionEntry

/** Holds the consumers linked to each session entry, in the order they were linked. */
class MultiHolder {
    @JvmField
    val links = LinkedHashMap<SessionEntry, MutableList<Map.Entry<*, *>>>()

    fun linkConsumer(session: SessionEntry, consumer: Map.Entry<*, *>) {
        // getOrPut makes the list on a session's first link, so a session never maps to an empty
        // list.
        synchronized(links) {
            links.getOrPut(session) { ArrayList() }.add(consumer)
        }
    }
}
