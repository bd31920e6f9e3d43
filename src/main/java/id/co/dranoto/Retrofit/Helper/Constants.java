package id.co.dranoto.Retrofit.Helper;

import id.co.dranoto.Retrofit.POJO.Deal;
import id.co.dranoto.Retrofit.POJO.Order;
import id.co.dranoto.Retrofit.POJO.ShippingInfo;
import id.co.dranoto.Retrofit.POJO.Support;
import id.co.dranoto.Retrofit.POJO.Voucher;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Settings and the state that screens hand to each other. The addresses are settings: the system
 * properties dranoto.base_url and dranoto.web_url override them.
 */
public class Constants {
    public static String BASE_URL = System.getProperty("dranoto.base_url", "http://localhost:8080/");
    public static String WEB_URL = System.getProperty("dranoto.web_url", "https://shop.example/");

    public static class temp {
        public static Deal tempDeal = new Deal();
        public static ShippingInfo tempShippingInfo = new ShippingInfo();
        public static Order tempOrder;
        public static Support tempSupport;
        public static Voucher tempVoucher;
    }

    public static class Helper {
        /**
         * Lower-case hex MD5 of the text, padded to 32 digits.
         */
        public static String getMD5EncryptedString(String encTarget) {
            try {
                MessageDigest mdEnc = MessageDigest.getInstance("MD5");
                byte[] digest = mdEnc.digest(encTarget.getBytes());
                return String.format("%032x", new BigInteger(1, digest));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
