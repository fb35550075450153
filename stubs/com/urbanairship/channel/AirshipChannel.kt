// Stand-in for the Airship SDK's AirshipChannel and TagEditor: keeps the channel's tags.
package com.urbanairship.channel

class AirshipChannel {
    val tags = mutableSetOf<String>()

    fun editTags() = TagEditor(this)
}

class TagEditor(private val channel: AirshipChannel) {
    private val added = mutableSetOf<String>()

    fun addTag(tag: String): TagEditor {
        added += tag
        return this
    }

    fun apply() {
        channel.tags += added
    }
}
