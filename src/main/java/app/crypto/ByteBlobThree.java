/*
 * Keeps one long Base64 string constant and hands out its decoded bytes through getBlob. The
 * string is only held and decoded here; all interpretation of the bytes happens in callers.
 */
package app.crypto;

public final class ByteBlobThree
{
    /**
     * Decodes the embedded constant with CodecUtils on every call; the result is not stored in a
     * field.
     */
    private static final byte[] readBlob()
    {
        String blob = "1tkTCgzEHxQoMTBASiUXNEBSVWW92uQGEi9NYFFSor/Q1wMPT3JmieIlSlF9zPcUUIW12hkcqdQKRIKGpihxr+r0KmzzJ3G0Az9V1yt0uRUgqggUnO9ZWczzSaIwnRJ+3SuS8jm490MBO7w0n/ls2Cu2QHHXafZ68VfWTq1Em+hk45cqxVbMV9ds+1oAZtm+H8dl6IANr0u3ahx1A71yHa1S7JtEvX39cxjAnVkd13Yq05FJ1atVHMp7GO2CJDjIn2we5aFyPdzFglwd4ZF5YO6xoIpqLwnYvJpMSBgF2bBzbinWvZ6Cm4magGZaTA4X4Lb+uNTFtrWyf5OmYE9gh4N/iZFpiGc8QEeDlMjR2vEG7Rg+FhB8WpqvxOcI+zJkh2Z6sPwdPm2amdwaCgUvXL77UYu35RRMZ7rN7X+J6zFpo94iSagGC0WnFWer8TiIuyZRcsIVnQCB2TR+5hmRyQ7F9IDjSZ4RT9JUfdth+GbXN7X+jNoekQeyONxX1UKfO85AmwTfMuJp82zVfRyaQI4RvHgLoSabT/qE92H6lmcay4TxsWj+fQoJh0IFfEYHp2/fhFgd6ms/CrRH0YpGN//yq2Yy5b14RQyrknAt04etR0sV4b6CazcV7Z2VhFJI5rmwxaB9a0A6FwbvsLm5mGAfDf4kMjIzMxvtzR/2/gcP/xjZz/oKGysjBd7m8TFGh5SlqsbP+todKkQ3OKuQ4PwcMFtzrZzuCjN0XXu7GkV0l9H4QT+gywMUHFON/EOk8h9fk+EwfrTUAqK3JYC6B0ij/1qdCR1m1E+3/limDnffL2ma+l31bPVQwC2A/XGxBs0QpAqF/VvjYuwlky3MPcNGr0LMInb5fzradgqMA7JGy1nuew21QN103V1Pw3IZrjj6oTnagiLHgiDQejWhQhXXkTnWq2UQxH8y6rhpLOl4B8WGfEou9JeKUyDfqYlMIfCRSXMSBtyPkmtIF/HhtJl4aAnf2t7Eh5qDcE85ORwRAMGCcmWNm6Ojn5WFlIJchoaKlIWIZ1Oxkqy+zNTW9/fjHzFHY2Z7q4KOzfkdPVdrnrCu/CBIdouyta7WAWGh8SZIiIagLDWNyvQ8gXysCWmu4DA+UZPYUqwWZaH7B2GWPWHULHHU6Yui7mfjRJL+HIi4F3kQhw5600p06jwAQdFGqChbGU22TOVjzleTG2jkYxerT9hS1W/RdARazLARwVbcaxF/Lsprwk4Hw2T2kUO9eCCOAaNIIt6YWvGqLveAFh6laTXWmSf6zEXz0J50H+yEYf6RU0sF9bphLRznpIBVJerJig==";
        return CodecUtils.decodeBase64(blob);
    }

    /**
     * Package-visible access point for the decoded bytes. Each call runs a full decode of the
     * string, so callers that need the bytes repeatedly may want to keep the result.
     */
    protected static byte[] getBlob()
    {

        return readBlob();
    }
}
