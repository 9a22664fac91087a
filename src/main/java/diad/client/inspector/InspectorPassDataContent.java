package diad.client.inspector;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Данные, записываемые в QR код для процедуры передачи пользователей.
 */
public class InspectorPassDataContent {

    /**
     * ID пользователя, который еще не авторизовался в кассе инспектора.
     */
    @SerializedName("uid")
    public String userID = "";

    /**
     * ID чека, который должен быть привязан к пользователю userID.
     */
    @SerializedName("tid")
    public String transactionID = "";

    //________________________________
    public String GetQRCodeContent() {
        final Gson gson = new Gson();
        String result = "";
        try {
            // Uses plain Gson with no Expose filter, so every non-transient field lands in the QR
            // text under its serialized name.
            result = gson.toJson(this, InspectorPassDataContent.class);
        } catch (Exception ex) {
        }
        // An empty string means serialisation failed.
        return result;
    }

    public boolean FromQRCodeContent(String content) {
        boolean result = true;
        try {
            final Gson gson = new Gson();
            final InspectorPassDataContent inspectorPassDataContent =
                    gson.fromJson(content, InspectorPassDataContent.class);

            // Content without "uid" or "tid" leaves those fields at their field initialiser
            // values, not null.
            userID = inspectorPassDataContent.userID;
            transactionID = inspectorPassDataContent.transactionID;
        } catch (Exception ex) {
            // A malformed string, or null content, which Gson returns as null and makes the field
            // copy throw, both end up here as false.
            result = false;
        }
        return result;
    }
}
