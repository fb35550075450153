/*
 * Checks the LiveData and ObservableValue operators: combineLatest2, map, filterNotNull,
 * distinctUntilChanged and withValue. A combined value appears only once every source has one, and
 * after that it follows each change. For ObservableValue, combined and mapped values are computed
 * at once without an observer, and an observer hears only changed results. withValue sets a value
 * for the length of a block and then puts the old one back.
 */
package de.talvovio.livedata

import androidx.lifecycle.MutableLiveData
import livedata.withValue
import observable.ObservableValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CombineLatestTest {

    @Test
    fun combineLatestWaitsForAllSourcesThenFollowsEachChange() {
        val first = MutableLiveData<String>()
        val last = MutableLiveData<String>()
        val fullName = combineLatest2(first, last) { f, l -> "$f $l" }
        val seen = mutableListOf<String>()
        fullName.observeForever { seen += it }

        first.value = "Anna"
        // Only one of the two sources has a value, so nothing is combined yet.
        assertNull(fullName.value)
        last.value = "Berg"
        first.value = "Eva"
        // "Anna Berg" comes when the last name arrives and "Eva Berg" when the first name changes.
        assertEquals(listOf("Anna Berg", "Eva Berg"), seen)
    }

    @Test
    fun combinedAndMappedValuesAreComputedAtOnceAndOnlyPassedOnWhenChanged() {
        val providers = ObservableValue(listOf("O2", "Vodafone"))
        val query = ObservableValue("")
        val filtered = providers.combineLatest2(query) { list, q -> list.filter { it.contains(q, true) } }
        val count = filtered.map { it.size }
        // The count is read with no observer, so it must already be computed: neither filter
        // empties the list of 2.
        assertEquals(2, count.value)

        val counts = mutableListOf<Int>()
        count.observeForever { counts += it }
        query.value = "o"
        query.value = "v"
        query.value = "vo"
        // Observing passes 2 on; "o" matches both names ignoring case, so 2 is not passed again;
        // "v" gives 1; "vo" still matches only "Vodafone", so the unchanged 1 is dropped.
        assertEquals(listOf(2, 1), counts)
        assertEquals(listOf("Vodafone"), filtered.value)
    }

    @Test
    fun filterNotNullAndDistinctUntilChanged() {
        val source = MutableLiveData<String?>("a")
        val notNull = source.filterNotNull()
        val distinct = source.distinctUntilChanged()
        val seen = mutableListOf<String?>()
        val distinctSeen = mutableListOf<String?>()
        notNull.observeForever { seen += it }
        distinct.observeForever { distinctSeen += it }

        source.value = null
        source.value = null
        source.value = "b"
        // Both nulls are filtered out.
        assertEquals(listOf("a", "b"), seen)
        // The first null is a change from "a" and is kept; the second repeats it and is dropped.
        assertEquals(listOf("a", null, "b"), distinctSeen)
    }

    @Test
    fun withValueRestoresThePreviousValue() {
        val loading = ObservableValue(false)
        val during = loading.withValue(true) { loading.current() }
        assertEquals(true, during)
        // During the block the value is true, and afterwards the earlier false is back.
        assertEquals(false, loading.current())
    }
}
