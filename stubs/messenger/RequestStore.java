// Stands in for the request store (Rpc) of Play services cloud messaging (not on Maven Central): only its static request counter, which ReplyConverter reads.
package messenger;

public final class RequestStore {
    public static int version;
}
