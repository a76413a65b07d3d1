/*
 * Two-letter category codes for home boxes. Box compares its TAG against the same literals for
 * eight of them, while SO and QR get no icon there.
 */
package wiz.mydeco.bean;

public class BOXCATEGORIA {
    public static String SCONTICOUP = "SC";
    public static String LISTASPESA = "LS";
    public static String RICETTE = "RI";
    public static String PUNTIVENDITA = "PV";
    public static String PRODAMARCHIO = "PM";
    public static String AREAFIDELITY = "AF";
    public static String NEWSEVENTI = "NE";
    public static String PROMOZIONI = "PR";
    public static String SERVIZONLINE = "SO";
    public static String QRCODE = "QR";

}
