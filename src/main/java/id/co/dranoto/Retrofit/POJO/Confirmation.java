/*
 * Carries payment transfer details as a write-only request body: every field has only a setter.
 * Gson serializes the private fields under their own names, so these names are the JSON keys the
 * server receives. The amount is an Integer, and the date and time are kept as plain strings, with
 * no format enforced here.
 */
package id.co.dranoto.Retrofit.POJO;

/**
 * Transfer details confirming payment of an order.
 */
public class Confirmation {
    private Integer userID;
    private Integer orderID;
    private Integer jumlahTransfer;
    private String namaRekening;
    private String transferTo;
    private String caraTransfer;
    private String tanggalTransfer;
    private String waktuTransfer;

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    public void setOrderID(Integer orderID) {
        this.orderID = orderID;
    }

    public void setJumlahTransfer(Integer jumlahTransfer) {
        this.jumlahTransfer = jumlahTransfer;
    }

    public void setNamaRekening(String namaRekening) {
        this.namaRekening = namaRekening;
    }

    public void setTransferTo(String transferTo) {
        this.transferTo = transferTo;
    }

    public void setCaraTransfer(String caraTransfer) {
        this.caraTransfer = caraTransfer;
    }

    public void setTanggalTransfer(String tanggalTransfer) {
        this.tanggalTransfer = tanggalTransfer;
    }

    public void setWaktuTransfer(String waktuTransfer) {
        this.waktuTransfer = waktuTransfer;
    }
}
