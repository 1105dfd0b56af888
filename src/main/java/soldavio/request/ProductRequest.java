/*
 * Sends one product id, under the lowercase key "productid", in addition to the base request
 * parameters.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

public final class ProductRequest extends BaseRequest {

    public final String productId;

    public ProductRequest(Context context, String productId) {
        super(context);
        this.productId = productId;
    }

    @Override
    public RequestParams buildParams() {
        // The base parameters are built first, and the id is added to the same object.
        RequestParams params = super.buildParams();

        params.put("productid", productId);

        return params;
    }
}
