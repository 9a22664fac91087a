/*
 * Produces one byte array by decoding two embedded base64-style text blocks and joining the
 * results, first block then second. Neither helper keeps state: every call to getKeyBytes runs
 * both decodes again and hands the two results to CodecUtils.concat, so nothing is cached and
 * callers need keep no order of calls. The text lives only inside the two private helpers, and
 * only the joined array leaves the class. Decoding and joining are both left to CodecUtils.
 */
package app.crypto;

/**
 * Holds only static members and is final, so it cannot be subclassed. With no subclasses possible,
 * the protected modifier on getKeyBytes amounts to package access: only code in app.crypto can
 * call it. The two helpers are private and are reached only through getKeyBytes. Any edit to
 * either embedded block changes the bytes that every caller in the package receives.
 */
public final class KeyBytes {

    /**
     * Returns the decoded form of the longer block. The block is written as many short literals
     * joined with +, and since every piece is a literal, Java joins them into one constant string,
     * so line breaks and chunk boundaries have no effect on the value. Adding or removing a single
     * character anywhere shifts every later byte. Under the standard base64 rules it can also
     * leave the text length no longer a multiple of four, which a strict decoder refuses.
     */
    private static final byte[] firstPart() {
        // Under standard base64, every four characters stand for three bytes and each trailing "="
        // drops one byte. A full 80-character line here therefore stands for 60 bytes, and the
        // closing group of four, which ends in a single "=", yields two bytes. This block carries
        // its own padding, so it is decoded apart from the second block instead of being glued to
        // it as text. Padding may only close an encoding, so an "=" in the middle of a joined
        // string would break a standard decode.
        return CodecUtils.decodeBase64(
            "I+rp5K2uw7m2vsfeJTA5VRIiM3xYbIHNtszf+RST1Gxtqsv3U52cwvYXOmRsyBdCaJvP+sj8eXQ7bIad" +
            "1xkQ+2k1KvpQ1kvgqFg0vgYI5rVs0/EqXbDieZf+UUlLlLJift+UFxLf200+qGsaVzpdy/Zmc2RwPjGz" +
            "CaH3c8k/Ufe/2TPaHpdcthLdIkwPF5Hci0kvhUBqwhm/LEs5FPZVzVjdfI2WON/wV+u3Z1A4aOnC4pyu" +
            "4X3ShW8W5MhzDvCWr4xsyeDTwwRVNZ92blV2FfEdUaSdlGyJmfacG4QgJsdrQPqy7ChM0muHSfwQorl3" +
            "1qtGjYHnIkuPjMSaFjdTGgYNoPqE8Pg/J49mqirBcY9QLu4Vtn4kLM7SYxswT/D/7szHiPWxTWisXlzY" +
            "9MtYV14e40VcFQ4J/vsvNYlywtcLALw2HkSNGQiK9Y0BmpZVphETnVFlLHzQStMiR2iUTZ7AH3GjUT5Y" +
            "73BgxcHaapjTl7/bT880EinQ/Sl7m6j9WuyHEywYsWXMDP2HSMNAd05BWGSv6ztUKU6ZtBnT8hOxCEw5" +
            "/mNPrpdto3phOJU6EsyPTW4HnSp++2IJbnf71K6JOx1fi4kCY/deksSuuqhUy0VXLBjuxIO2idFKwm9J" +
            "P4lUPQUHmECcJ60zXxYbwQs7S9cyr/YTFwcoQo0578zN1SZos9QCLtEgO7zbBC0uv3us3d91E5sQR+c2" +
            "PjrqnSvS5FrHvIgTrgE8be1gRA3+USb7rRz0lhFjEfZq451qK7oFdGjEAgyhPo/VPMxE6kniQmJDsCc4" +
            "Z7HKbxJN3wKSbRYs5TPNewpsGZru/Ks/rltOlZrAcyOXmd4rCpDd3z7beIVhEQn2Av+S6ZwvlU+u4gp1" +
            "H21h2TKIZLnbwk2xWm3n3dogILgGHqNhh/ieu8Snw+O8vARHY7LVoARlLZgW/jhdfhzNsjY3f7UrCSHn" +
            "8/rbL8ns1r9pWH+l1Kv1WPeRp23wvIXpy0C3ZTTcDlT3YskdeIbXEd+5f0YYQ5El1Bp4oprE5P9GclVO" +
            "ZSX4lCqkhiYlxBHNsh8PtLCwFKuVCq/luXDbzakFOkY8LaFf8DgS1R9d718u1JUYJUCe3gZ+gh4hsA1S" +
            "GoEYOU6qG/mSx1tuCpmV13uu5ot/6XGxegHDKfZamgFehj7N2z6XtiX+CGHpCNQbYQRPAxV9dbZye6eB" +
            "xod/+cs+ofK5WLObak6lO6/HUISvXIFUBIc9qKJ79xhsAmD//29TUUrwPe9sYMjDIyqQ1e8NbeBHmwNI" +
            "m2uzMnydJxT1Kk4TIcAR30sA66OUCjg2UCXCeUfE9gGu+a1pcVjRH+7Ps6YIfTlFaBs2Oe1+0phHzvuN" +
            "tzewJiLPX9OCsYu3J0RrGQ4KrpM0atzpTRDT6bGv8eIVGXIE1oDwKKJ3IsGYCGlKRbCe3Xu6XytqQGIM" +
            "Dv4AXa0lOCCqnzcirqku5OATyysN6/213Lj9Ai2u1kiDc1vmwpJ7Wvj54uOelmd4NEVFemjp47PAr0Hm" +
            "pCaKGXeJYSBIB3FjZGBl+WWSKwn7CAxkpiu/llyWOPDdDAbjM3MpgOkfNzlzyyA5ZTCtt7CHAeig5o8g" +
            "lYK98xV/1HiU6Dnx22jg71bXQ2uHU26mKJ2HKE9vqnhG7+jIjGPKznbFUPcYsHmOsCkOagFYsSAuldNU" +
            "vSw2CrM678rRrDqc14zMzA7GR2tHaohxDXem1vySOqOnu1AsaESpFfWPb8FM8P0kUg/KfQTuZ2esmxK7" +
            "X1Pq75ixzFTtSk2ZsSiFH8InNPqp6SKkndMgFqa92kJY6UjW4h1/2M2tvztwQq4yzBwPlCvGZniRlhCz" +
            "qwfW+NBaN4+WgG3rTBq4wxIQ/FPmkNivzs6tyK7Xg6Syx9SU32vd/PNDCZoo8UVkPYtw1r0Gh3mKOL4D" +
            "NTp03b1c/VdTRhCRUaix2xe6cr2NDS744fn5um9xj94kXRYj+Jf/WHBnpcSXbkUMz2tdDv01Liqmcl2l" +
            "nMa8d3Gm1juYQiuO/M330sRG8U94T269aj3iL293UW6GWUJZ/zaA62vydD4MNB26Mh1L+r+330IFo9lO" +
            "B8VIXH7zABQ6YwiESgvUbYCHpJSrUD+sDJ5acKat1ECjr3z/73f4m2kaKvPvdCjGZlVv4WR8bQPFG7TR" +
            "pXgMxeYtTmCp3lQoSQQEyDnwB1eDzyMzegtDXR6Ikp1GfO/UOleGRnuOKBzxm1SpWe1c/kId++YNDW+Z" +
            "jaBpWIuP/Kwok1nUjBfHyr1peY61lQ8nWKadmX0O2OE9lMETJkGPhLxgLRqi5RsK9m94EP3vhrbTCmMH" +
            "duQMqKyISxPs6ZFKQgn4rq3dZ4YiueG8uDR9403CHj36DNLHqUiINqlakgLAVFtZfEB36ywmnRqimy5u" +
            "Qm9RqnZa6KvA1td5+uBKr6MeCSliICfjnBruTj/XFSGwcGXo5j9vdl1Vx7gqH5uJxPnMbI/jhB4mndGE" +
            "XNPeXiskXbcda3cF3KW5ezI5PWp+ip1Hsg/rCnsbTXL7gmf1ZQqVOXgqfhg+92rI2KXikEWJzdxnGbI3" +
            "g56aIaooMo19NZ6IqJf7oh8Bir2gtsb6N7Rofp1TVlmTJZ10o1DsiTi0u/3t8dXY7GENqvIwy5e4dwNY" +
            "rVEmiNP+x4FM12s0JzgPVE/zCLyYUWn+zsr31yBNJNTKXnfObj9EnSa25TXPy5QaVupffllbimfOwyWr" +
            "en88c+FZ6QwzAvR0EneOCk1NdcE62fJN3mwRD07Bu0KEdflTAe5HS6QSGM+qKg75EcHNr/hr/kpmb8wS" +
            "ovaQnfZDNyd0KmAvQHA3Cjw5ghIxWl1Go9M6LuVJySCnOru5Zwgba7HFm+Ecd0qY6FmQKTP4ossLB+jg" +
            "nUhgKh/BcIRYlCOmH6gbQ1noN+sxcmeMJDkWJcc+ZGvwQAg5wyV4SuXHjZBPBvlkpEzmf4ULzRYghWeV" +
            "vGwaX4Heaq6DLoWZHCBeEwpKSkXnj454OP9DhhELVllO9D+PLPmTndia4hbR89RfibX0u7F8+QpZHSNI" +
            "QswUfkmFPyADfwo4Ch/UjgDEo/1d9PI471J1cS/7dBr9zQxwF2H4aqFPwHFeb46j9AhCWUykxb4pPclZ" +
            "z8VJoSNycgWPRyuS1+i0r1IWUs0DIyL2LW0AaKvnuGT8kz6GTxXc7qh5yARF/LqQhjQA4Eix+bTrxgBE" +
            "/zFR29dx2FeW6jj5KWGA8O0DWiSfIIf7XYCn3ckS1EBl98n6xxKhyy/73HoGUaCvvQ9K8kdjODBjuxwb" +
            "Szvg4kfh/rrXD0Z2A/3t1lgjHm4tzB42nqMe8pWTvWiz2w3SjZkUfCekx2/GrGb/1KWJHmHwuIETBeDl" +
            "z5zAGneVdPA5vomiL37rSqlOlGEFeRTU0NnkhNfrxE1ds0Wmf5suV8FuwsJDfkwkGfQqeKOlvHJQfyu5" +
            "PMVXSkdP29gpr/zn+KbHlE8QV2dAWpA9xZkjxOsB0MSdWk/lA9G5xq4k5wxlRtJwU8l4I3T6oDw6407R" +
            "7B97MSYH3TJg9WW4zo6zh+a6VHDD+3gfiYlKvWYSEyriUsM+GGTqen72nQxk4Iv+W1IAHNbkaQmWR8tS" +
            "8JC66CxraxntZb8+Dc/rXwc5cboj8obr8ybRDxZeZPAGbAXoJEf5K/eXXlY8hHHgr5/H1WRckFPtsR4y" +
            "qPp4BjLIQUS/A9cRASXHQLIcfL9yb3wObxcAwuxjEF7lrVDoqL+gkZWP1Jr7pc3k9LEml3dALbPyWfvW" +
            "5Aeffiq2BDZdJ7S+pjALnov27XbThycZaae238Rg+MvnV6pnHG+NnLDfZFL7mbouQwePPJur/yS7rhqN" +
            "0XnrEGOPVLHEDFX7y0+AsbclL5TBwbvEo7BkpREMqN8PXW+GVnKHSo1HOS/3Y7hgNTwYSgad1AIpzOs7" +
            "46VwWIxRmpGYkUQlwut0fNRX67kWJNp0R2JSny4x8vv3wd949DJ6bnM0K0MKzWsLQTofPBiOpCKDremD" +
            "7wBi8trz+klh+Q3gqv+y3HDTJWAHqtcykTaLTyL2M3lIGl7aN1tnRWRf5epOTrbg8DAgqE5gjNaqlsX9" +
            "7d7ZTEA+dUvsxmHL72oEEtC8tt9Pi/fDBNdfaENWTQlhoJOg8Wk1GuGci4kZcblsegkDdtQC2FC/dUeT" +
            "bwpfhlrmLmL0876GFWvQphvho4GsSjFQDxqVZTB99l6tTYcePE/yPPZo0j8WFfcg17PfpwhNF2XM9Mkz" +
            "niicEvHtkOOcwWJxd06ByrRoaIGlRDB3B14jUjWsMw0WgrFlQgxodNRjvdI14TUwymXOPas/y7KT1VE6" +
            "4N6PsZtGM2HEfOSVkRb+IcIwQ1FkENCw2xvxbgIUfspma4fwjg0VCPRhhw1slG5EE/aJutxYnG9yu+8K" +
            "ciWJcXqHpF9Lva+c/OzczkFWtvuzNOJAKJf92xt3eJrzvtaK7RpY9vJQcQsDBDBzVghAjUJzDCbcgHSd" +
            "N5NzukNUHZ6syhE7YRgyR7MHNZqAw/sNF60kDSyJquIccpjIo3mlkv+uq646KLfGd8cYffN6Y9Pnn8PC" +
            "VytXz6KqtKJqOKgG1WPG/Z9+Uuz1kBuoMx1kRPBgWjhSPpFA6EvmYBV29vXGVtsRny9DhXHulcwyuiJt" +
            "+ZCT31aiT80U7VQS1EX+n1a/amlc33f0rICJ8JTcCRehtfYtR4hhPcJAXm2GprEeXG9UPszPyntteA8r" +
            "B2guik9kK6pX8Py7UvSDNR1trVWziFEMce2/oXKCmIpXGs2YhMNuPqgFQUSeooGNYQ59Te7M6lJywydT" +
            "clJ08I2NL0hw0BJ//F0VuFXxhaYgN0+JKoP9NUSyTY0CLjct9844/p0KyUvhMEQjFSss/KjbKdn05LunCw" +
            "hzJZvqq2vhX0f51jHQLQZcpRu17joCpo5o+TrXRK8AXDRZik+veJPyTsLy8T0GI22QrfOtZ8mcZOaOYj" +
            "8EjrkUzhdojxDuMr+9EXQbVFIKsysd98P7hdoVT1MHTTRppqvXJGX7PVB7nfuibp/WGtB0kEoMik4bRk" +
            "ctj6SN9it/Sx2qGkjNMn4HVd/x5TV1Xvfr2ozwl6bgreJo7GKbSv70nszxxfpTKHAUV7OnHHwE9sp2UQ" +
            "77/kNPhSykFjOH4NFsiqHA86KBJuV9B5b1EpVFp/MZbQa7+/oa5Vay0OxNcD8PhkgPMNc6UvViCMSZnp" +
            "RlQwqu6sX6gqhR5Mrrq8mQyuiCCCMblEgJMzTaOBSEXBUr9LX7qTloej5x2UTkFQdGv604dDr43olUgl" +
            "pkwEPbujheD9U/gGWIcc1re894B4wiupXaLkODODnyFD74olADPyR2c5o8dzTQMjlosXNCtXC1/qEFm7" +
            "UaQ5iyZEv1v2OQCD8LyeKo1Ri+Vi2ff9LWsWASqoU4E6jXHh8YY6Don0bXEHl6VSwc9nWvkAZxQLkug7" +
            "QyC8y06lDZFmQD1R5fv6Czvn8sVPXSxeoljdSL7OKRIdVBR4i5HYq/JojoXGKeGo6fsGCzQc/bS7+lPm" +
            "TxC1+QF4m/vcfIJQtMTIGBK2Ha945sQwD84rsSJz4laA8E+mhscEDAh3vZQ1XMjImuinCa6TD/Mjfd7b" +
            "pZlXUAeY2mCsNH9ECN/q5FGYHKBuoF4RlrgTU4jIpfoDd5pDRRmp5RaG0lQjwQL+HNf09XzWC/hkkEpW" +
            "Ob7JGZNUfT2dsvUZlTh6xTWzx8NJ3L3Max5G2a8uVgjaBX/oS0eT4Mvpbr03Z79rX6S2phgJGO1ANdfG" +
            "IyCZwbs0OL6DiKkbcid3aixejLmQb5VrTVK1WdSD6J76l6EDbFx9d1Uen1eRF0qkyqtF8P1Dgay2DFny" +
            "OH5NBV+in6gb/MEfk2qWz6ExgBrkZzm7+EKQdWWxQxbUqj4qJCbaLAYVx80itTBrJgLAMxtA5xGVYsg8" +
            "JHhYjkxE3XVUtxuO1TCXzQ0eUN4BHXkoorTkNpiTpwoyXl3Jaqqt9RW2jTS0j4kT2GvB8tTvKP4Y+u7z" +
            "CU/TvpY0XHAeLPMMSPQLqaNEdw9tW+sEcM4hZUdTkxCLobmu4RcXUarCJqGbcO+OX998WLxhNyg2qdJM" +
            "DzchnavpAa7JMxoPj8PMNTo/nGID13RqMj6XWmaf2KvCTNK9fHZ2GrwypUwxKnqFWs/ve/hywvy/2O0i" +
            "RDIO6rsxxhw+DWlJKEf60ArGdl3ZtY5T6ZYEc3c3rCieeshtd7zn7KnQpkwoPM+Nw4tQ4gRUigr1q66m" +
            "oJV2fvITxVQdVV4+OQ7YRatshII5uQJ0EgAZMDaLajyTdmQp+JEHol12g0DW1nriABTxqg1pXndKntEHXE" +
            "B6HyK2qBEQ7rgvczoExMt8a3GroshOjv1677X6JbMp5bIhCjPcXLcl/v0PJVioyxsHPpYBtp6cfkYA1q" +
            "GFBNcSDrs+hAU9XLecjkdMoLnk5MZJdkQDOxJQN0P2CNlb6uj+3yr1XHIXA3a+1WQnCguXEASWh5RkFJ" +
            "LB6Au/rH5/i4W0eN61TquovHds+hXmVYlEl1DvapaeKQwhtBqIGc+FVRX81oCsotk86jzNREgb5zptCN" +
            "33v455w8Rpr7nAC8caIveGJWdfLAuinBOghnLisj6zKLoAUGll0qQNdQ0xouPFbOELiexx2NdaN1F91g" +
            "/iVCe/nApP+fSsCOCXSqGngnm7q2OVscjxO2PJgAetccchCqQ1w7EkO5xbfzbDNNWpEskGY6xl9PPMGK" +
            "RUIJSewSN7TNv1YfQDZAvdIrIp/FHBqsOvU3UlxY3K1/sCq6t+8JRXJ9c55P7LDlBRscyROThKOGyPIe" +
            "Z7UFFHutg9c2GHXe2fqOKNhV1/njUKTFvfGXBrC9sLfZaziD7ejYsbzqoZdmJT0XQdE8OSBpuSBC6use" +
            "uJjw1rOulRdySTcfIakrKn8lKtx5dhrUqlgLZ2k61E291LdNkKqzdjWK3mNUaZ2y5ftLnTOuJPEhdeiq" +
            "wiJ16CQgjH5EwTHSYF9lwyYB1J8VnxsYXQrEYmSmb3N0OWOx6r27fIy50+S2KzVzLsn4LtFwfDFRswvc" +
            "a5E4RxCz+hYPfwUFNpeEQW0fz3yz5SvgW23a15GWddgfnIIAhtNVxaO5xIS8qVMmELz5WFNQdAvlvto3" +
            "wwuPAo0qnq4BBx+xG1YAZTN2xHil3h19mFiUVD+4tixw2mvOE4BM5capNmzmT2TVg0d+TiqjsMWWhh6w" +
            "n0CRvG+Kjd0CCwYTJ8g3BL0FijPxx1hDuJFOmgBmWj/rEHD2j3JYFIO7YwVXNMw0B2ogZAiB/pssjrgi" +
            "HIFNIZn/B7gfVBI7LujCEgbv+VYBWnVAB01iNHrPAJLgyMa1NcoGMw8utGtsN/TkrwjquMFtrKy1c8jM" +
            "kmc3iLeuarmNlLynZXLw5bhDWXKpjqZshtDYfVmb/+x5m4AumMHctAv2QZiS573RIMttMmV8McUN+Zuc" +
            "VB0JUTCj+tn5HbjPkzGIxMEXAkwSx6i3/j8e0D3IGCCh4S9J619uihlYQtLSBHJB5CQfB3hW8WLdzNDs" +
            "sZoGDEVTYa+j9x7aLYuDmz/0QjI5zuSwv7cz9SiQlt0T+G5psyY47TDSREq/4go3YNNeqY5k2p6DDRbP" +
            "J+RdUJnoyt1E1wphVmDtfwIQVQ04w704pGOXsMprSuNFnfxdVez7qkKMu8GIsMI0wpmdvYaGtZhnDIyt" +
            "8Xf73OMpi2pbipswAKa8B8aGaSOrHtIsjglelBCcAfmXOrx5r8dMey9wCQl957nBcp3FS9hYXSd6hfFS" +
            "5uizAX497jQ+txtu0J53RAJdIMsn8xU4zfyCyCIk4nl9AWZoAs4OYaAe5+J55Gfwg3puBQqTsjHIRVTv" +
            "Jhv9pIpIdL+1AMp2SoeZovz0Cad3a+FldeGtwRC3y6j1JCMykVOz8oT+aJhjpj8L8HSMCX9o2tlEH4Bo" +
            "k7JaJB/q//Km+McgCJfmQIYlrbc5Xp6cQpE7F9yViXhQC4/Foe2o+o+HEZiZ9g+tEsB7ZlJ0W1CKRXW6" +
            "k+3wV07VVZctURe6oXnOnKTefUqwH1PLUEAY0i5uQTq2ix/M7xy41/nturOBXirRx+X2J6ft/ZPrxH04" +
            "5d+kR7AcaTbAOfrEWwSl3QPLcA05RMHR8lEHZoPrIJRhLaqtn6m+DW3KnbxQ1Dws2hsk+nrzFqwojQA2" +
            "oNq/dL3rXtVejq6tq0m8CSv+QpE0I3yNaM/7UxjxNLMJEztHRcbZ6ujvlQHcDYDinLr0T+0Y8G3zYmt6" +
            "/IRBJp0yvHK1UdVHzpFd46Ew09QHTVbLUMhff2SUbcHzLgQ7GCLAYgRGPhfeI8lj4steT59ChID5Kr7E" +
            "QIEVIP4E02w5eg8nPOc7sCFq9kjmwzUkDrJCAPNjxMOqkWkJfo8xjaTDdwu1b1qIKSG9qkW046C7aHXb" +
            "dxY+B4NsojNIH/AhVhD2V7+0UkNUPGikxDFIi1MPojOOk35Pa6xotrBYL0ZEW9oXrXxMZ1iVBhapWHQW" +
            "uV03Cy1iU08fk1GWfP4jnnhMragC0oFsDT/KFg1NdVHC+sG4gRa9OvwpYfDA7mstKB+mVPt1r9jCtLFl" +
            "Rm+LsQYhFGrQg++dh6tPqdT/3JduK5raP2+A5yk2nY6V9AYmpHy2xPS9PbrAUC9+iQ3CDcnPbFBNfft2" +
            "m4N3TiS7LqL/xhVAG7T7qyE+uyyY9o9ayDzypcJnqjpMVV/FMFEXFmhfW/zaoUSaW20lMvwtlm9/GX2y" +
            "e87A2P2LD1A6VUXbEK2cEnfdncneb7MULyfaHFxf37QT0Z4LUgLLooyo6gexIf6ZTAZOfacX2KWT7AwY" +
            "OwdTTVuLad5jgeaMUtdXs6qyVWa13UL/7ArnN75EaWxfiOWJ/fSqk0CypqKblvYNwooKhrAhKbP1PgdW" +
            "AFlMeQUM/KLnkoAJYv2lKejR3cT9ERodOXdygkZBolWDOrJbxP8tvu0Yi8oh44esf+ISQwJg0cDb3Kzq" +
            "3SbbNafeq5FhtjNUh/QIZK46O3UQE4ejC6/jcol37g8fgtrIPi/SGRHEPX95gyCx46NUTZ8jS1UavDNM" +
            "1DrdqhV23bGjliN58256WfZIM956yBYNlJq//HHwF/NDmpNI6YywfVJtGHYVfM9D65L6eUPPNkr93Y2W" +
            "1yiP1wjEq54t1VVc+b0GVnf92zx08fx/bx4awagEhn/aVkwpTXOk0mN9r44hspVX61PxiKCYwhkeycFB" +
            "cCDpUKi8oUs4PbJy4hdJa+o8emQ/WmbCh4YNfahb7ZSC8PDQPha1wBXUVAFVHfqOmAApNAzzNv6mByOo" +
            "+hwSzyVr6FCPxZQe/U8PsQmcfKIUm+OfWQe+awnK+XSVcO1bIifDoiOJq+gCCagjC4n+fh40wWkF3eJL" +
            "Y0t+/A2af94zJHlaB0DpwwEAYvyFROPeZJ0SGTNo1Lj4JWTfDHKEeHMrACt3xcWvMEKmJXP+nnZOA8eL" +
            "Di1vpYxxiYpccxB+10NZ1XYP7vd0TcfeW+C9tysheY6A0Gg6Ejklxu8ZcvwG0mNzih1fODK5Sq+7qfm1" +
            "GJpMNEZCcOOvCHdZmmXUx/wVCRA7KxSRYrk7VRfPD8+8biOgviZKbJNBKJzvRZkoxymcC0WwYM5k/cdl" +
            "huxZo8o5S1gnw5RM0EDa+3wuyMksyBarVEltEHDVFW7xA1MS5A9e0PVlNI5Lwd82FOXZDoaWCUgrFqkG" +
            "XAj7Ht+oDXgKeF/yYmK4KxKJGrLH8TmOKidyQHoMhgIhziuKCSYI87oAXzh23u8yoUzIMcvowMxhmWbn" +
            "HEJK9FKTPZ56l8USbv32ju7UXCRNX8ClX9hnX42b1p392ENcx6xhnaNPoUZ4++ZLCwy6mc/yEHBgGrKa" +
            "nlCRoJX4Qb1Rl5TRsf7pTlXV3Bbvfo+3JpVAmlSCmbdjeBAKvfLyqKcWOHuf8wsPGUmib9oqFrN1U5/n" +
            "CFb0KkRxdJSbs/wP2SieAKRinbZ7xc+giW6HmjNnmTqI3yzxMPjoHxijfh0/9l4G/mJRFfqi5B0F1TQ9" +
            "juFDpvD0fkXfWgmVVUhwswSb7V44zk8lN0ogdpJ2Qcycl/yopZ6qrWM865FfGzyrJ8AYBbRDNUpNi3E4" +
            "Uab9sjptLF++oGS87wzohyP+1Wv1S8O+W3A/amm1ElCiwqW/P3L/lDh4PCwhbOzbJh1B30z0ctQWB9wx" +
            "OD1M+/6mWxJMJyhH1UnfT5eCSpvS4MQyNJynH1159tA9RbFkshJQt7/jdvqjRQca/bxN3jGhquy+seqE" +
            "1n6jHOcUCvz2fIxzywP07LjvneFTVqv1PcosiwVdafZMN9NFxf9EGO1mm0Hk/LS05DXhZI4Uxsh9GNQU" +
            "zfuuJdCSXu3FpY7XXBDC6zVzvgd59ugPbvkbsKUPikmWPgqYQROVGLrYH9mczriTKJl8yNzH+goeKhpK" +
            "e79FbNJLwCi1H9v83obGohUACybDGYug/AmoOKGupZhcCmG2YbXlgcS6XgQVkApEGth6GYOFBMj5N8GZ" +
            "ksp3QF/LfFNYDNwlGaa26H9K8TYubE03hx3coUvEXI8dhONj9sE4ThnkuNnhp/baMfmKqXGpGtfNPHw8" +
            "dZbaSxmfPqxb7Eh17vPby7yhX6ihbarVfUF7CxeuMND+smjl5+/3+2GbtGG57c2HS1lXMR2vMFeOP5K4" +
            "GsoUmJt8R7xK5eRKIq6fxyCGoDzfPVLfvm0osapSw+DHZlVvbOy4sbCmBtozXsg29e5H9dgAoigkssIi" +
            "HdCLapJ6WNDN7aUMm13EEpb/sTlhByXMpHt/4uAoB1iFTQF9cCDisrxwfmiQan4v98xXKttuWbtYuQjC" +
            "BcTc0CV13bvpMioLcBxYrYA07LUl+uoxzs1AirkVSzPAIFw84mQjXKAJ2KDAcFnd/odKwl5IE6x1HJka" +
            "nWR1cw1gEgLInwcN2WXIsaesBl1zZrbYuKCjoGM="
        );
    }

    /**
     * Returns the decoded form of the shorter block and, like firstPart, decodes its literal again
     * on each call. Its bytes are the second argument that getKeyBytes passes to concat, so any
     * change here affects the tail of the combined result rather than its start.
     */
    private static final byte[] secondPart() {
        // The block closes with "==", so its last group of four characters stands for one byte
        // instead of three. For example, a text of eight characters ending in "==" gives 6 − 2 = 4
        // bytes. The decoded length therefore depends on the exact padding, and keeping that
        // padding at the very end of this block's own text is what keeps it valid under standard
        // base64.
        return CodecUtils.decodeBase64(
            "vOkHA+VPRBS7n3rc8ha5KMUJ9RQAhBBH7JD8wPKtyBxrLcKpnMKa9bduPxnLBJfujLOFUMobMu0X0msE" +
            "pPh2zSQRyNv7nfv4aYRWCJm7aTLmJig3cMlT5yj3taCu6bv/Ng9hJ4MpIaAjNQDns5EqSScFTmh0544T" +
            "/M16e54ZJj/2zpjHssURIt1cCYoz9zyTEVNGtluN87Ikco0UjW3w15hGyYglxt27vF8lAwhMPGo17FLI" +
            "hGDAxkMHQnaDggi4d3OVSWUX792yczkLEvMt/MU/zzKKSf7Ky2ON9+1U3FJR2TdbZZKt3RI+/TDx+Sak" +
            "tKInbTJbe5mK8rslmfzVDDJdKUd0c8dCIwil4uCAkFpBIa0pRbnE0yJwRJKeBVvonvVzbNOdfse0rn+G" +
            "SnpAhwsR902+vN8f2Pr7Ie3jYIJJkg1Ql+8fVy0FxtulOhfTKztn7/zJjX5ZYMdq5+IWT0lDik9EXDri" +
            "/pchWTYUxD3uJo9zc+RK1vQAsZKPeesSRzdzPtPcaDkXZVcPY7kCcPcqK5w0osw8DFB+4n2jod7HxsYV" +
            "wJ3QxnWsdJhA5MdRE1VqgWyZtdK1/hg5vK3L9AnHrlGTu+7tf7L7KQ4V3DTQblmIHJwTBgdIyFJYvNOG" +
            "eOiSW4cz4RwYC5R8Au7riJ5wN+rpQQKsRUq/7jZB4ZGsZMpFScuhS8rxQAuUp+ahJGwYvSkZb4+fs1tx" +
            "j3mSMJ58coiWieXX6gEStzHoTfjBO3s+QS4kseMW33IJ3VPDDzU98rxiirPzu3DGibl4kpHuzJMuBr2O" +
            "fq89TIcIRFJzuwIp7YHZYwngI9BU+sZF4J40hmxomHTdUOKIUWW9My0LqFFEyje7P8dCPNdP7NkzFRj9" +
            "peFM+VFUKf4oK9yOuGGBZZ3RtlzrurKIJaLKpXnEgXxEgUrnV0QEelr7OQkhgeRc4vCpxB+J+db7lCbD" +
            "FBy2TQoBEFpL5fKXtipU/c5xhWkvqVo6GEcaQCCBvCxgMHWAMowbbNKBWDxNwopk1EVET9izS21a/BmZ" +
            "7Sofx1STRxci9eaGQr9VOLy+lzeUHgAAgryeS7cKzuLdIktRqQy5Zhyu2ECjhWyBTKo73+mE4ib8cVAH" +
            "W1A0nSLX/e28tDt4HKAmvdjRU3IIfUHk47n+N5n3YUGTXSjfTRQg5ZGca79nPFTJ+ysDwnh8p5Fk7/2b" +
            "ubF65lq8OU8Aa0WqZt+9a2FDBrqAyoS5L8kw12gGFuriyezzYIRf4c9MtinHBEgdbKCOZiM05J5bxdDE" +
            "g56AmGnJ3HZ7bSsK5xpj9hnmkeGjCkj02R64UISS352B952+SWiHiAdT9hKAmN6nLMJPNWantSxAqEsp" +
            "ubMy2X44A/rkklCpTaUsbbBAMcgSZxHa7uZvY93E3KP01HBU3gAouWHC0wmmXjWGzl+oDoH0SjS7raRN" +
            "yb3h7fPRZuSDYaniQI1aFavv95PuJyYBvISlRAG4urgSW5hyCFjmsY4/aELqOzyw8cCpuPqUH29RXFMR" +
            "9bmgDbRrnO7A4JB5fpmVlVPL3AXe6FkKnHqMJ2ockT8OhSCAWa9Chc5sg0wp0Tk4cmd4t6UTVZNoIhKO" +
            "z3Ij1YiFNvWixBHpxg=="
        );
    }

    // Combines the two embedded parts into the key material.
    protected static byte[] getKeyBytes() {
        // Decodes the first block, then the second, and passes them to CodecUtils.concat in that
        // order, so the argument order fixes which block's bytes come first. Java evaluates
        // arguments left to right, so firstPart always runs before secondPart. If either decode
        // throws, concat is never reached and the exception passes to the caller. Nothing is
        // cached: a caller that needs the bytes repeatedly pays for both decodes each time and can
        // hold on to the returned array if that cost matters.
        return CodecUtils.concat(firstPart(), secondPart());
    }
}
