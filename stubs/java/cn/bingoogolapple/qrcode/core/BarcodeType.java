// Stand-in for BGAQRCode's BarcodeType: which codes to look for.
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    ALL, ONLY_QR_CODE
}
