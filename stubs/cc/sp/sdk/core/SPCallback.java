/* Stand-in for the maker's cc.sp SDK SPCallback (outside SDK, not served by any registry): a result callback. */
package cc.sp.sdk.core;

public interface SPCallback<T> {
    void onSuccess(int status, T t);
}
