/*
 * Singleton panel of service rows, where row i belongs to prefix i of SERVICE_PREFIXES.
 * applyServiceList decides which rows appear and how they look. Selecting a highlighted row sends
 * an ACTIVATE or DEACTIVATE request, except for the first prefix, which opens ActivationScreen
 * instead. Remote replies arrive in onResult(int, Object) and are shown in a dialog; closing it
 * calls onResult(Object, Object), which returns to the main menu. pendingRequestId carries the
 * chosen row's message id from the request to that dialog.
 */
package app.crypto;

import java.util.ArrayList;

public final class ServiceToggleMenu extends ItemListMenu implements ResultCallback, Callback {

    @SuppressWarnings("unused")
    private static final LogTag LOG = Log2.createTag(ServiceToggleMenu.class,
            1110573520);

    private static final String[] SERVICE_PREFIXES = { "BRADERIO", "DIGICSEKK", "DIGIBILL", "DIGIPARK",
            "DIGIMOBIL", "DIGIGAME", "DIGIBIZT" };
    private static final ServiceToggleMenu INSTANCE = new ServiceToggleMenu();

    public static ServiceToggleMenu getInstance() {
        return INSTANCE;
    }

    /**
     * The order must match SERVICE_PREFIXES, since the index links each row to its prefix.
     */
    private final CheckMarkRow[] services = createServiceRows();
    /** Used in pending request. */
    private int pendingRequestId;

    private ServiceToggleMenu() {
        super(79);
    }

    /**
     * Rows start highlighted; applyServiceList clears that before applying a list.
     */
    private CheckMarkRow[] createServiceRows() {
        CheckMarkRow[] services = { new CheckMarkRow(171, false),
                new CheckMarkRow(133, false),
                new CheckMarkRow(134, false),
                new CheckMarkRow(135, false),
                new CheckMarkRow(136, false),
                new CheckMarkRow(138, false),
                new CheckMarkRow(139, false),
        };
        for (int a = 0; a < services.length; a++) {
            services[a].setHighlighted(true);
        }
        return services;
    }

    /**
     * The highlight marks rows named in stored, and the check mark marks rows named in available.
     * Rows named in either list are added in prefix order, except the row at index 2, which never
     * is. For example, stored entries matching prefixes 3 and 0 plus an available entry matching
     * prefix 2 give highlighted rows 0 and 3 with no marks, and row 2 stays out.
     */
    public void applyServiceList(String stored, String available) {
        // Handle/(stored service list my be null)
        clearItems();
        // Holds boxed row indices; the contains checks keep each index once.
        ArrayList storedServices = new ArrayList(services.length);
        for (int a = 0; a < services.length; a++) {
            services[a].setHighlighted(false);
        }
        if (stored != null && stored.length() > 0) {
            String[] possibles = StringUtils.split(stored, ",", true);
            for (int a = 0; a < possibles.length; a++) {
                int idx = indexOfService(possibles[a]);
                if (idx > -1) {
                    services[idx].setHighlighted(true);
                    if (!storedServices.contains(idx))
                        storedServices.add(idx);
                }
            }
        }
        for (int a = 0; a < services.length; a++) {
            services[a].setShowMark(false);
        }
        if (available != null && available.length() > 0) {
            String[] possibles = StringUtils.split(available, ",", true);
            for (int a = 0; a < possibles.length; a++) {
                int idx = indexOfService(possibles[a]);
                if (idx > -1) {
                    services[idx].setShowMark(true);
                    if (!storedServices.contains(idx))
                        storedServices.add(idx);
                }
            }
        }
        int billidx = indexOfService("DIGIBILL");
        for (int a = 0; a < services.length; a++) {
            if (a != billidx)
                if (storedServices.contains(a))
                    addItem(services[a]);
        }
    }

    /**
     * Returns the first prefix the value starts with, or -1, so a value beginning with the fourth
     * prefix maps to 3 whatever follows it.
     */
    private int indexOfService(String p) {
        int idx = -1;
        for (int a = 0; a < SERVICE_PREFIXES.length; a++) {
            if (p.startsWith(SERVICE_PREFIXES[a])) {
                idx = a;
                break;
            }
        }
        return idx;
    }

    @Override
    public void onItemSelected(MenuItem item) {
        CheckMarkRow row = (CheckMarkRow) item;
        // Selecting an unhighlighted row does nothing.
        if (row.isHighlighted()) {
            int idx = indexOfRow(row);
            String service = SERVICE_PREFIXES[idx];
            // The new state is the opposite of the current mark. The first prefix's row keeps its
            // mark here and is only passed on to ActivationScreen.
            boolean activated = !row.isShowMark();
            // Prefixes are compared by identity: service is an entry of SERVICE_PREFIXES
            if (service != "BRADERIO") {
                row.setShowMark(activated);
            }
            sendServiceRequest(service, row.getMessageId(), activated);
        }
    }

    /**
     * Sets the mark by prefix match; unknown ids are ignored.
     */
    public void setServiceEnabled(String procId, boolean enabled) {
        int idx = indexOfService(procId);
        if (idx > -1) {
            services[idx].setShowMark(enabled);
        }
    }

    private void sendServiceRequest(String service, int messageId, boolean activated) {
        String cmd = "DEACTIVATE";
        if (activated)
            cmd = "ACTIVATE";
        if (service == "BRADERIO") {
            ScreenManager.getInstance().show(ActivationScreen.getInstance().open(cmd));
        } else {
            // While another remote call is running, the request is only logged and nothing is
            // sent.
            if (RemoteCaller.getInstance().isRunning()) {
                Log2.logInfo(LOG, "setServiceEnabled: " + service + " disabled");
            } else {
                pendingRequestId = messageId;
                String[] params = { service, cmd };
                ScreenManager.getInstance().show(SpinnerPage.getInstance());
                // Request type 14 carries the prefix and the command. The main screen controller
                // is updated right away, before any reply.
                RemoteCaller.getInstance().enqueue(14, params, this);
                if (activated) {
                    MainScreenController.getInstance().addService(service);
                } else {
                    MainScreenController.getInstance().removeService(service);
                }
            }
        }
    }

    @Override
    public void onResult(int statusCode, Object resp) {
        // The status text comes from the StatusMessage element, else from
        // TransactionError/Description, else from a String response itself. Any other response, or
        // no text found, falls back to message 51.
        String status = null;
        if (resp != null) {
            if (resp instanceof ResponseParser) {
                ResponseParser parser = (ResponseParser) resp;
                status = ResponseParser.getValue(parser.getRoot(), "StatusMessage");
                if (status == null) {
                    String[] tagPath = { "TransactionError", "Description" };
                    status = ResponseParser.getValueByPath(parser.getRoot(), tagPath);
                }
            } else if (resp instanceof String) {
                status = (String) resp;
            }
        }
        if (status == null) {
            status = Messages.lookup(51);
        }
        // The dialog uses pendingRequestId, so the reply appears under the last row whose request
        // was sent.
        ScreenManager.getInstance().showDialog(pendingRequestId, status, Icons.buttonOkIcon,
                1, null, -1, this);
    }

    // Dialog closed: back to the main menu
    @Override
    public void onResult(Object sender, Object payload) {
        ScreenManager.getInstance().show(MainMenu.isVisible());
    }

    /**
     * Finds the row by identity, giving the index that selects its prefix.
     */
    private int indexOfRow(CheckMarkRow row) {
        int idx = -1;
        for (int a = 0; a < services.length; a++) {
            if (services[a] == row) {
                idx = a;
                break;
            }
        }
        return idx;
    }

}
