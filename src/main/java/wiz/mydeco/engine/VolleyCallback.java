/*
 * Carries a request's outcome: the body on success, an error text otherwise.
 */
package wiz.mydeco.engine;

public interface VolleyCallback {
    void onSuccess(String result);
    void onError(String result);
}
