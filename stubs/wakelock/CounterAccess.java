// Stands in for the Play services wakelock internal that HoldCounter is built with (not public API); HoldCounter uses none of its members.
package wakelock;

public final class CounterAccess {
}
