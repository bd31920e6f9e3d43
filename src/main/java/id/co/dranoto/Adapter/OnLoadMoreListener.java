/*
 * Callback interface with one method, onLoadMore, taking no arguments and returning nothing.
 */
package id.co.dranoto.Adapter;

public interface OnLoadMoreListener {
    void onLoadMore();
}
