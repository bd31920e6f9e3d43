/*
 * Holds one Retrofit instance, configured with Constants.BASE_URL and a Gson converter, and hands
 * out typed service interfaces created from it. The base URL is read once in the constructor, so a
 * later change to Constants.BASE_URL affects only managers built after it. Each getter calls
 * retrofit.create again and returns a fresh proxy that shares the instance's URL and converter.
 * Callers such as MainActivity keep one manager and ask it for a service on each request.
 */
package id.co.dranoto.Retrofit.Controller;

import id.co.dranoto.Retrofit.Callback.BannerMobileService;
import id.co.dranoto.Retrofit.Callback.ConfirmationService;
import id.co.dranoto.Retrofit.Callback.CouponService;
import id.co.dranoto.Retrofit.Callback.DealService;
import id.co.dranoto.Retrofit.Callback.OrderService;
import id.co.dranoto.Retrofit.Callback.ShippingService;
import id.co.dranoto.Retrofit.Callback.SupportService;
import id.co.dranoto.Retrofit.Callback.UserService;
import id.co.dranoto.Retrofit.Callback.VoucherService;
import id.co.dranoto.Retrofit.Helper.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the REST services on Constants.BASE_URL, read when the manager is created.
 */
public class RestManager {
    /**
     * Built once per manager; every service it creates shares this base URL and JSON conversion.
     */
    private Retrofit retrofit;

    public RestManager() {
        // Gson maps JSON bodies to and from the POJO classes by field name, so renaming a POJO
        // field changes the JSON key it is read from or written to.
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public UserService getUserService() {
        return retrofit.create(UserService.class);
    }

    public DealService getDealService() {
        return retrofit.create(DealService.class);
    }

    public OrderService getOrderService() {
        return retrofit.create(OrderService.class);
    }

    public ShippingService getShippingService() {
        return retrofit.create(ShippingService.class);
    }

    public CouponService getCouponService() {
        return retrofit.create(CouponService.class);
    }

    public ConfirmationService getConfirmationService() {
        return retrofit.create(ConfirmationService.class);
    }

    public SupportService getSupportService() {
        return retrofit.create(SupportService.class);
    }

    public VoucherService getVoucherService() {
        return retrofit.create(VoucherService.class);
    }

    public BannerMobileService getBannerMobileService() {
        return retrofit.create(BannerMobileService.class);
    }
}
