/*
 * Keeps a Base64 string constant and returns its decoded bytes through getBlob.
 */
package app.crypto;

public final class ByteBlobFour
{
    private static final byte[] readBlob()
    {
        String blob = "1tkTCgzEHxQoMTBASiUcNEBSWmW92uQGEi9NYFFXor/Q1wMUT3JmieJBZoK83RNJPHfRCy1ooNcD9oe28C5wde0pXK3lMn+MuEab5SxChNJlpftKpe1UZQZTqwxjsR052TySvGPDGo+1U8U3kQR040eB5XO1Js167VffTtJWlx3JPtQbnFLcILBx7H8AdRq2RcNa6jgkrkPcedmnR6FKzbJe/50Ko0gjyYblxXUfznY1145AtqJgE8KI/fG5L9+5RwT37LJtMPjEf1sa67ZeR/CmzpRqNQjgvIdzQiP+tq+nRho8Iv3gyLSPi2pbRg4X4J+NsdXPuIVLQFOkm5NNTI6MfIuTlo6glaO1tIrg4u8Pr70BB1l0fmxTabX5HjBdXY++4NsZUj1KydwPL2p4uPUlLnrB+e0Wg8TyO1el8C5Fn/T7DU7FOnvJ9VKp7RNH7S140AZtzhyLou6E2Tt77Fev6Rp6EKwIbdwipiVm5mDHEGcwmwV49UnbaLdFzULYFolOxkfSNNRvzGj+geZCzY4R4XjJZjS8XOpsHsdj7pIvqBi3jCMMrkf+nE8CcicCpmvhYhL4oJpN979uMvZ3QCjwoGkv9K5N";
        return CodecUtils.decodeBase64(blob);
    }

    /**
     * Decodes the constant again on every call. Nothing is cached, so each call costs one decode.
     */
    protected static byte[] getBlob()
    {

        return readBlob();
    }
}
