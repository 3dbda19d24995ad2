// Stand-in for Jumio BAM Checkout's BamCardInformation: what a card scan read, as char arrays.
package com.jumio.bam;

import android.os.Parcel;
import android.os.Parcelable;

public class BamCardInformation implements Parcelable {

    private final char[] cardNumber;
    private final char[] cardExpiryDateMonth;
    private final char[] cardExpiryDateYear;
    /**
     * Only number, expiry and CVV are kept; Jumio's class also carries the card holder name and
     * card type, and has a clear() that wipes the arrays.
     */
    private final char[] cardCvvCode;

    public BamCardInformation(char[] cardNumber, char[] cardExpiryDateMonth, char[] cardExpiryDateYear, char[] cardCvvCode) {
        this.cardNumber = cardNumber;
        this.cardExpiryDateMonth = cardExpiryDateMonth;
        this.cardExpiryDateYear = cardExpiryDateYear;
        this.cardCvvCode = cardCvvCode;
    }

    public char[] getCardNumber() {
        return cardNumber;
    }

    public char[] getCardExpiryDateMonth() {
        return cardExpiryDateMonth;
    }

    public char[] getCardExpiryDateYear() {
        return cardExpiryDateYear;
    }

    public char[] getCardCvvCode() {
        return cardCvvCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeCharArray(cardNumber);
        dest.writeCharArray(cardExpiryDateMonth);
        dest.writeCharArray(cardExpiryDateYear);
        dest.writeCharArray(cardCvvCode);
    }

    public static final Creator<BamCardInformation> CREATOR = new Creator<BamCardInformation>() {
        @Override
        public BamCardInformation createFromParcel(Parcel in) {
            return new BamCardInformation(in.createCharArray(), in.createCharArray(), in.createCharArray(), in.createCharArray());
        }

        @Override
        public BamCardInformation[] newArray(int size) {
            return new BamCardInformation[size];
        }
    };
}
