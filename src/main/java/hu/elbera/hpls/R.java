package hu.elbera.hpls;

/**
 * Wrapper class for Android resources defined by the build process,
 * that are referenced in this library.
 */
public final class R {

    public static final class drawable {
        public static final int path=0x7f0200b9;
        public static final int poi=0x7f0200ba;
        public static final int poi_atm=0x7f0200bb;
        public static final int poi_book=0x7f0200bc;
        public static final int poi_cafe=0x7f0200bd;
        public static final int poi_elevator=0x7f0200be;
        public static final int poi_information=0x7f0200bf;
        public static final int poi_printer=0x7f0200c0;
        public static final int poi_restaurant=0x7f0200c1;
        public static final int poi_smoking=0x7f0200c2;
        public static final int poi_stairs=0x7f0200c3;
        public static final int poi_toilet=0x7f0200c4;
        public static final int poi_vending=0x7f0200c5;
        public static final int selection=0x7f0200cf;
    }

    public static final class raw {
        public static final int ar_fgshader=0x7f060000;
        public static final int ar_vxshader=0x7f060001;
        public static final int out=0x7f060004;
    }
}
