/*
 * Holds one JSON response whose "data", "data2" and "data3" arrays Gson turns into lists of three
 * record types declared as inner classes. The three lists are independent: no field in this code
 * links an entry in one list to an entry in another. A list is null when its key is absent from
 * the response.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Model_LegalReceipt {
    @SerializedName("data")
    public List<SalaryReceipt> data;

    @SerializedName("data2")
    public List<SalaryRceipt2> data2;

    @SerializedName("data3")
    public List<SalaryReceipt3> data3;

    /**
     * Non-static inner class, so each instance keeps a reference to a Model_LegalReceipt, and code
     * outside must create one as receipt.new SalaryReceipt().
     */
    public class SalaryReceipt {
        @SerializedName("HEMP_PER_IDN")
        public String HEMP_PER_IDN;

        @SerializedName("LASTNAME")
        public String LASTNAME;

        @SerializedName("FIRSTNAME")
        public String FIRSTNAME;


        /**
         * Primitive int, so an absent key leaves 0, and 0 cannot be told apart from a missing
         * status.
         */
        @SerializedName("HMSL_STS")
        public int HMSL_STS;


        @SerializedName("HCODE")
        public String HCODE;


        @SerializedName("HMSI_BAS_YER")
        public String HMSI_BAS_YER;


        @SerializedName("HMSI_BAS_MON")
        public String HMSI_BAS_MON;
        @SerializedName("VAM")
        public int VAM;
        @SerializedName("GHEST")
        public int GHEST;

        @SerializedName("REMAINVAM")
        public float REMAINVAM;
        @SerializedName("HDESC")
        public String HDESC;
        /**
         * Boxed Double, unlike the int and float amounts beside it. It stays null when the key is
         * absent and must be checked before unboxing.
         */
        @SerializedName("PAYMENT")
        public Double PAYMENT;

    }

    public class SalaryRceipt2 {
        @SerializedName("EMP")
        public String EMP;

        @SerializedName("YER")
        public String YER;

        @SerializedName("MON")
        public String MON;

        @SerializedName("STXT1")
        public String STXT1;


        @SerializedName("SMIN1")
        public int SMIN1;


        @SerializedName("STIM1")
        public int STIM1;


        @SerializedName("SORD1")
        public String SORD1;


        @SerializedName("SDAY1")
        public int SDAY1;
    }

    public class SalaryReceipt3 {
        @SerializedName("PIDN")
        public String PIDN;

        @SerializedName("HTSI_REM_LEV")
        public String HTSI_REM_LEV;

        /**
         * The Java name differs from the JSON key, and Gson reads the key in the annotation.
         * Renaming the field leaves the mapping unchanged; changing the string breaks it.
         */
        @SerializedName("SAL_MON")
        public String Hoghogh_Mahane;

        @SerializedName("SAL_DAY")
        public String Dastmozd_roozahe;

        @SerializedName("SAL_HUR")
        public String Dastmozd_saati;

        @SerializedName("HPRT_NAM")
        public String ghesmat;

        @SerializedName("HJOB_NAM")
        public String shoghl;

        @SerializedName("VAHED")
        public String VAHED_sazmani;

        @SerializedName("ECO_DTE")
        public String tarikh_hokm;

        @SerializedName("HEMS_DTE")
        public String tarikhe_mohasebe;

        @SerializedName("HECO_NUM")
        public String Shomare_Hokm;

        @SerializedName("FULLNAME")
        public String FULLNAME;
    }
}
