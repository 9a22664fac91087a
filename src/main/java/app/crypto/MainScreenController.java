/*
 * Runs the app's main menu as a singleton. It keeps the allowed and marked service lists and turns
 * them, together with the settings, into menu items on one of two screen kinds: a grid on the
 * emulator and a list elsewhere. Selecting an item either opens a screen or enqueues a remote call
 * through RemoteCaller with this object as the callback. onResult(int, Object) turns each reply
 * into the next screen, and onResult(Object, Object) handles the user's choice on those screens. A
 * banner text given to setBanner is shown once, 666 ms after the next onHide, as a dialog that
 * DialogAnimator slides into place.
 */
package app.crypto;

import activities.PfmScreens;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Vector;

public final class MainScreenController implements ResultCallback, ItemListener, Callback {

    /**
     * Static fields initialize in order, so LOG exists before INSTANCE is built.
     */
    static final LogTag LOG = Log2.createTag(MainScreenController.class, 1106461672);
    /**
     * markedNames and allowedNames hold the comma-split service lists. serviceNames is derived
     * from them by groupServices and starts as two empty groups, so isServiceEnabled and
     * refreshMenu work before any list is set.
     */
    private String markedNames[] = new String[0];
    private String allowedNames[] = new String[0];
    private String serviceNames[][] = new String[][]{new String[0], new String[0]};

    private LineItemView dialogItem;
    private Object currentPayment = null;
    private String transactionId;
    /**
     * Each menu item is built once here and later compared by identity in onValueChanged, so
     * refreshMenu re-adds these same objects rather than new ones. Instance field initializers run
     * before the constructor body, so every item exists before the screen is first built.
     */
    private Object modelCheckStatus = createDualItem(Icons.pendingIcon, Icons.pendingPressedIcon, 4);
    private Object modelDigiPaid = createDualItem(Icons.paidIcon, Icons.paidPressedIcon, 5);
    private Object modelMain = createDualItem(Icons.settingsIcon, Icons.settingsPressedIcon, 6);
    private Object modelHelp = createDualItem(Icons.helpIcon, Icons.helpPressedIcon, 123);
    private Object modelDigiCsekk = createDualItem(Icons.readQrCodeIcon, Icons.readQrCodePressedIcon, 69);
    private boolean isInitialized;
    private Object modelDigiBill = createDualItem(Icons.templatesIcon, Icons.templatesPressedIcon, 134);
    private Object modelDigiPark = createEmptyItem(135);
    /**
     * The top-up item gets a different menu id on the emulator (185) than elsewhere (136).
     */
    private Object modelMobile = createDualItem(Icons.topupIcon, Icons.topupPressedIcon, Platform.isEmulator() ? 185 : 136);
    private Object modelDigiGame = createEmptyItem(138);
    private Object modelDigiBiz = createEmptyItem(139);
    private Object modelMoreScreen = createItem(Icons.parkingIcon, 186);
    private Object modelAmountSelection = createItem(Icons.checkMenuIcon, 223);
    private Object modelAmountScreen = createItem(Icons.incomeExpenseIcon, 254);
    private Object modelCardScreen = createItem(Icons.budgetIcon, 255);
    private Object modelCardDetailScreen = createItem(Icons.manualTransactionIcon, 256);
    /**
     * Created during class initialization, after LOG, so the instance can log from the start.
     */
    private static final MainScreenController INSTANCE = new MainScreenController();
    /**
     * Built lazily by getScreen and kept even in test mode, when getScreen hands out
     * CardSelectScreen instead.
     */
    private Screen screen;
    /**
     * Row chosen in selectTemplate, kept so that the zero-amount dialog's answer in onResult can
     * build a request from it.
     */
    private XmlElement valItem;

    public static final MainScreenController getInstance() {
        return INSTANCE;
    }

    /**
     * Goes through getScreen, so in test mode the bottom icon and listener are set on
     * CardSelectScreen rather than on the menu screen. Menu id 3 of the bottom icon is what
     * onIndexChanged treats as exit.
     */
    private MainScreenController() {
        getScreen().setBottomIcon(Icons.buttonKoIcon, 3);
        getScreen().setListener(this);
    }

    private Object createEmptyItem(int id) {
        return createDualItem(null, null, id);
    }

    private Object createItem(Bitmap bitmap, int id) {
        return createDualItem(bitmap, bitmap, id);
    }

    /**
     * On the emulator a GridCell keeps both icons; elsewhere a TextCell gets only the default
     * icon, so the pressed icon is dropped. The choice must match the screen type getScreen
     * builds, since setItemEnabled and indexOf cast items to the matching cell class.
     */
    private Object createDualItem(Bitmap defaultIcon, Bitmap pressedIcon, int menuId) {

        if (Platform.isEmulator()) {
            return new GridCell(defaultIcon, pressedIcon, menuId);
        }
        return new TextCell(defaultIcon, menuId);
    }

    public Screen getScreen() {

        // The screen type follows the same emulator check as createDualItem, which keeps items and
        // screen compatible.
        if (screen == null) {
            if (Platform.isEmulator()) {
                screen = new GridScreen(Platform.offset(), true);
            } else {
                screen = new ThrottledSelector(Platform.offset(), true);
            }
        }

        // Checked on every call, not only at creation, so switching test mode changes what callers
        // get without rebuilding the menu screen.
        if (AppConfigHolder.getInstance().isTestMode()) {
            return CardSelectScreen.getInstance();
        }
        return screen;
    }

    /**
     * Lets the next onHide run Utils.init again.
     */
    public void resetInitialized() {
        this.isInitialized = false;
    }

    /**
     * A null list counts as empty. Both lists are replaced and regrouped, and the menu is rebuilt,
     * so the new services show at once.
     */
    public void setServiceLists(String services, String markedServices) {
        allowedNames = StringUtils.split(services == null ? "" : services, ",", true);
        markedNames = StringUtils.split(markedServices == null ? "" : markedServices, ",", true);
        serviceNames = groupServices();
        refreshMenu();
    }

    /**
     * Takes the check-status item out of the menu and remembers it in currentPayment; onShow
     * removes it once more and forgets it. Does nothing when indexOf reports it absent, which is
     * the case on every screen other than ThrottledSelector.
     */
    public void saveItem() {
        int index = indexOf(modelCheckStatus);
        if (index >= 0) {
            removeItem(modelCheckStatus);
            currentPayment = modelCheckStatus;
        }
    }

    /**
     * returns the index of the item matching the passed one
     * in the menu.
     *
     * @return -1 if not found
     */
    private int indexOf(Object modelItem) {
        // Only the list screen can search its items; any other screen, GridScreen included, yields
        // -1.
        Screen screen = getScreen();
        if(screen instanceof ThrottledSelector) {
            return ((ThrottledSelector)screen).indexOfItem((TextCell) modelItem);
        }
        else if(screen instanceof GridScreen) {
        }
        return -1;
    }

    /**
     * Removal happens only on the list screen, by passing the cell to its onEvent; on other
     * screens nothing happens.
     */
    private void removeItem(Object item) {
        Screen screen = getScreen();
        if(screen instanceof ThrottledSelector) {
            ((ThrottledSelector)screen).onEvent((TextCell) item);
        }
        else if(screen instanceof GridScreen) {
        }
    }

    /**
     * Called at the start of refreshMenu so each rebuild begins from an empty menu.
     */
    private void clearItems() {
        Screen screen = getScreen();
        if(screen instanceof ThrottledSelector) {
            ((ThrottledSelector)screen).clearItems();
        }
        else if(screen instanceof GridScreen) {
            ((GridScreen)screen).clearItems();
        }
    }

    @Override
    public void onShow() {
        // Clears currentPayment after use, so each saveItem leads to only one removal here.
        if (currentPayment != null) {
            removeItem(currentPayment);
            currentPayment = null;
        }
    }

    private String textView;

    /**
     * Stores the banner for the next onHide. Non-blank text is XML-unescaped first; null or blank
     * text is stored as is and later ignored.
     */
    protected void setBanner(String svgContent) {
        if (!StringUtils.isBlank(svgContent)) {
            svgContent = StringUtils.unescapeXml(svgContent);
        }
        textView = svgContent;
    }

    /**
     * Called through BannerShower on the screen handler's thread. Nothing is built when the
     * activity is finishing.
     */
    final void showBanner(final String content) {
        if (!AppContext.getInstance().getActivity().isFinishing()) {
            Context activity = AppContext.getInstance().getContext();
            final Dialog ddd =
                    new Dialog(activity);
            LinearLayout outer =
                    new LinearLayout(activity);
            int padding = ListScreen.PADDING;
            outer.setPadding(padding, padding, padding, padding);
            outer.setOrientation(LinearLayout.VERTICAL);
            outer.setBackgroundColor(Color.WHITE);
            // This local textView shadows the banner field of the same name; the field is not
            // touched here.
            LabelView textView = new LabelView(Messages.registerDynamicString(content), true);
            // The label width is the list content width less four paddings: with a content width
            // of 400 and a padding of 10 the label is 360 wide.
            textView.setFixedWidth(ListScreen.getContentWidth() - padding * 4);
            textView.setGravityH(0);
            outer.addView(textView);
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            linearLayout.setLayoutParams(layoutParams);
            Button button = new Button(AppContext.getInstance().getContext());
            // Six spaces on each side widen the button around the text from Messages.lookup(1).
            StringBuilder stringBuilder = new StringBuilder("      ");
            stringBuilder.append(Messages.lookup(1));
            ((Button) button).setText(stringBuilder.append("      ").toString());
            button.setOnClickListener(new DialogDismissListener(this, ddd));
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.gravity = Gravity.CENTER;
            button.setLayoutParams(layoutParams2);
            linearLayout.addView(button);
            outer.addView(linearLayout);
            ddd.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ddd.setContentView(outer);
            // The window starts far above its place (y = -999) so it can be slid down;
            // DialogAnimator raises y step by step until it is no longer negative.
            WindowManager.LayoutParams layoutParams1 = ddd.getWindow().getAttributes();
            layoutParams1.y = -999;
            ddd.getWindow().setAttributes(layoutParams1);
            // If show fails, the method returns before animating, so no thread is started for a
            // dialog that is not on screen.
            try {
                ddd.show();
            } catch (Exception ignore) {
                return;
            }
            // now move it to the desired position
            animateDialog(ddd, layoutParams1);
        }
    }

    /**
     * The animation runs on a new thread because it sleeps between steps; the window changes
     * themselves are posted to the screen's handler.
     */
    private void animateDialog(Dialog dialog, WindowManager.LayoutParams params){
        new Thread( new DialogAnimator(this, params, dialog)).start();
    }

    @Override
    public void onHide() {
        // The field is cleared before posting, so a banner is shown at most once. If there is no
        // handler the banner is dropped, because the field is already null.
        if (!StringUtils.isBlank(textView)) {
            final String finalTextView = textView;
            textView = null;
            Handler handler = getScreen().getHandler();
            if(handler != null) {
                // Delayed 666 ms after the menu hides; BannerShower then calls showBanner on the
                // handler's thread.
                handler.postDelayed(new BannerShower(this, finalTextView), 666L);
            }
        }

        // Utils.init runs on the first onHide and then again only after resetInitialized.
        if (!isInitialized) {
            isInitialized = true;
            Utils.init();
        }
    }

    /**
     * Splits allowedNames, keeping their order, into a marked group and an unmarked group. A
     * single unmarked service is moved into the marked group, so the second group is either empty
     * or holds two or more. Example: allowed "A,B,C" with marked "A,B" gives [A,B] and [C], which
     * becomes [A,B,C] and []. Allowed "A,B,C" with marked "A" stays [A] and [B,C].
     */
    private String[][] groupServices() {

        Vector services_1 = new Vector();
        Vector services_2 = new Vector();
        for (int nIndex = 0; nIndex < allowedNames.length; nIndex++) {
            if (CodecUtils.containsString(markedNames, allowedNames[nIndex])) {
                services_1.addElement(allowedNames[nIndex]);
            } else {
                services_2.addElement(allowedNames[nIndex]);
            }
        }

        // refreshMenu looks only in the first group for most services, so this merge is what lets
        // a lone unmarked service appear there.
        if (services_2.size() == 1) {
            services_1.addElement(services_2.elementAt(0));
            services_2.removeAllElements();
        }

        String services_1_out[] = new String[services_1.size()];
        services_1.copyInto(services_1_out);

        String services_2_out[] = new String[services_2.size()];
        services_2.copyInto(services_2_out);

        return new String[][]{services_1_out, services_2_out};
    }

    /**
     * Removes every entry equal to serviceName, then regroups and rebuilds the menu. A name not in
     * the list leaves the list unchanged, but the menu is still rebuilt.
     */
    public void removeService(String serviceName) {
        Vector remain = new Vector();
        for (int i = 0; i < allowedNames.length; i++) {
            if (!allowedNames[i].equals(serviceName)) {
                remain.addElement(allowedNames[i]);
            }
        }
        allowedNames = new String[remain.size()];
        remain.copyInto(allowedNames);
        serviceNames = groupServices();
        refreshMenu();
    }

    /**
     * Puts serviceName first and drops any other copy, so adding an existing name moves it to the
     * front instead of duplicating it: allowed [A,B,C] with addService("B") gives [B,A,C].
     */
    public void addService(String serviceName) {
        Vector remain = new Vector();
        remain.addElement(serviceName);
        for (int nIndex = 0; nIndex < allowedNames.length; nIndex++) {
            if (!allowedNames[nIndex].equals(serviceName)) {
                remain.addElement(allowedNames[nIndex]);
            }
        }
        allowedNames = new String[remain.size()];
        remain.copyInto(allowedNames);
        serviceNames = groupServices();
        // The throw happens after allowedNames and serviceNames were already replaced, so the new
        // lists stay in place while the menu is not refreshed.
        if (!isServiceEnabled(serviceName)) {
            throw new RuntimeException();
        }
        refreshMenu();
    }

    /**
     * Looks in both groups, unlike the first-group-only checks in refreshMenu.
     */
    public boolean isServiceEnabled(String name) {
        return CodecUtils.containsString(serviceNames[0], name)
                || CodecUtils.containsString(serviceNames[1], name);
    }

    /**
     * Rebuilds the whole menu, and the order of the setItemEnabled calls below is the order in
     * which items appear. Items whose flag is hasAccepted are added but disabled until the terms
     * are accepted; the others are added enabled. Returns the screen's refresh result so callers
     * can show it directly.
     */
    public Screen refreshMenu() {

        clearItems();
        boolean hasAccepted = AppDatabase.getInstance().getSettings().isTermsAccepted();

        // The QR item needs DIGICSEKK in the first group and a QR reader that reports a code.
        boolean hasQrScanner = CodecUtils.containsString(serviceNames[0], "DIGICSEKK")
                && QrReader.getInstance().hasQrCode();

        if (hasQrScanner) {
            setItemEnabled(modelDigiCsekk, hasAccepted);
        }

        // DIGIBILL may sit in either group, but the item also needs the config flag and at least
        // one saved template.
        boolean hasUserTemplates = AppConfigHolder.getInstance().isEnabled() &&
                isServiceEnabled("DIGIBILL")
                && AppDatabase.getInstance().getTemplates().getRecords().size() > 0;

        if (hasUserTemplates) {
            setItemEnabled(modelDigiBill, hasAccepted);
        }

        if (CodecUtils.containsString(serviceNames[0], "DIGIPARK")) {
            setItemEnabled(modelDigiPark, true);
        }

        if (CodecUtils.containsString(serviceNames[0], "DIGIMOBIL")) {
            setItemEnabled(modelMobile, hasAccepted);
        }

        if (CodecUtils.containsString(serviceNames[0], "DIGIGAME")) {
            setItemEnabled(modelDigiGame, true);
        }

        if (CodecUtils.containsString(serviceNames[0], "DIGIBIZT")) {
            setItemEnabled(modelDigiBiz, true);
        }

        // The check-status item is left out for subscribed users.
        if (!AppConfigHolder.getInstance().isSubscribed()) {
            setItemEnabled(modelCheckStatus, hasAccepted);
        }

        setItemEnabled(modelDigiPaid, true);
        setItemEnabled(modelMain, true);
        setItemEnabled(modelHelp, true);

        // PFM items appear only when EulaScreen is enabled. When PFM is on, there is one item per
        // PFM feature flag. When PFM is off and no registration time is stored (0), only the
        // sign-up item appears.
        if (EulaScreen.getInstance().isEnabled()) {
            UserSettings accountDataRoot = AppDatabase.getInstance().getSettings();

            if (accountDataRoot.isPfmEnabled()) {
                if (accountDataRoot.isPfmConstsIncomes()) {
                    setItemEnabled(modelAmountScreen, true);
                }
                if (accountDataRoot.isPfmAppropriation()) {
                    setItemEnabled(modelCardScreen, true);
                }
                if (accountDataRoot.isPfmAddManualTransaction()) {
                    setItemEnabled(modelCardDetailScreen, true);
                }
            }
            else if(accountDataRoot.getPfmRegTime() == 0L) {
                setItemEnabled(modelAmountSelection, true);
            }
        }

        Screen screen = getScreen();
        // Only the list screen on a tablet gets the extra entries at the end of the menu: the
        // agent logo for subscribers, if the image loads, and the unselectable title label.
        if (Platform.isTablet() && screen instanceof ThrottledSelector) {

            if (AppConfigHolder.getInstance().isSubscribed()) {
                Bitmap bitmap = Icons.loadDesignedImage("agent_logo.png");
                if (bitmap != null) {
                    ImagePanel imageWidget = new ImagePanel(bitmap);
                    imageWidget.setSelectable(false);
                    ((ThrottledSelector)screen).addItem(imageWidget);
                }
            }

            // tablet, add the title view
            ActionLabel labelView = new ActionLabel(Messages.registerDynamicString(getTitle()));
            labelView.setCentered(true);
            labelView.setPaint(TextStyles.get(1, 0));
            labelView.setEnabled(false);
            labelView.setSelectable(false);
            labelView.setSelectable(false);
            ((ThrottledSelector)screen).addItem(labelView);
        }

        return screen.refresh();
    }

    /**
     * Live builds show just the version; others append the upper-cased mode and the language code,
     * so version "2.1", mode "test" and language "en" give "2.1 TEST en". A null version becomes
     * "null" through String.valueOf.
     */
    public static String getTitle() {
        String version = AppConfigHolder.getInstance().getVersion();
        return !AppConfigHolder.getInstance().isLive()
                ? new StringBuilder(String.valueOf(version)).append(" ")
                .append(AppConfigHolder.getInstance().getMode().toUpperCase()).append(" ")
                .append(Messages.getLanguageCode()).toString() : version;
    }

    /**
     * The parameter sets the item's enabled state, whatever its name, and the item is then
     * appended to the current screen. In test mode the screen is CardSelectScreen and the item is
     * skipped without a log; any other unexpected screen logs an error.
     */
    private void setItemEnabled(Object modelItem, boolean hasAccepted) {

        Screen screen = getScreen();
        // The GridCell cast matches the items createDualItem builds on the emulator, which also
        // covers items made by createItem.
        if (Platform.isEmulator() && screen instanceof GridScreen) {
            GridCell cell = (GridCell) modelItem;
            cell.setEnabled(hasAccepted);
            ((GridScreen)screen).addItem(cell);
        } else if (screen instanceof ThrottledSelector) {
            TextCell cell = (TextCell) modelItem;
            // List cells are bound to their screen before being added.
            cell.setOwner(screen);
            cell.setEnabled(hasAccepted);
            ((ThrottledSelector) screen).addItem(cell);
        } else if(!(screen instanceof CardSelectScreen)) {
            Log2.logErrorMessage(LOG, "invalid main screen type");
        }
    }

    @Override
    public void onValueChanged(Object modelItem) {
        // Items are matched by identity against the fields, so only the objects built at
        // construction are recognised.
        if (modelItem == modelHelp) {

            // The spinner stays up until the HELP reply reaches onResult case 8, which
            // opens the page.
            ScreenManager.getInstance().show(SpinnerPage.getInstance());
            RemoteCaller.getInstance().enqueue(8, "HELP", this);

        } else if (modelItem == modelDigiCsekk) {

            Screen screen = getScreen();
            MainController.getInstance().scanQrCode(TopupScreen.getInstance(), screen);

        } else if (modelItem == modelDigiBill) {

            // A bind result of 0 is treated as no templates, and a dialog with the split no-data
            // text is shown instead of the list.
            TemplateListModel.getInstance().setMode(134);
            Screen screen = getScreen();
            if (CardDetailScreen.getInstance().bind(TemplateListModel.getInstance(),
                    screen, TopupScreen.getInstance(),
                    0, 1, -1, 2, -1) == 0) {
                // no templates
                String lines[] = StringUtils.split(Messages.lookup(46), "\n", true);
                int appServerClient = TemplateListModel.getInstance().getColumnCount();
                ScreenManager.getInstance().showDialog(appServerClient, lines,
                        null, -1, Icons.buttonBackIcon, 2, this);
            } else {
                ScreenManager.getInstance().show(CardDetailScreen.getInstance());
            }

        } else if (modelItem == modelCheckStatus) {

            // Method 2 asks for pending items and method 5 for paid ones; both replies come back
            // to onResult(int, Object).
            requestPayment(2, null);

        } else if (modelItem == modelDigiPaid) {

            requestPayment(5, null);

        } else if (modelItem == modelMobile) {

            ProviderListScreen.isVisible().load();

        } else if (modelItem == modelMain) {

            ScreenManager.getInstance().show(MainMenu.isVisible().refresh());

        } else if (modelItem == modelMoreScreen) {

            AmountSelectionScreen amountSelectionScreen = AmountSelectionScreen.isVisible();
            ScreenManager.getInstance().show(amountSelectionScreen.refresh());

        } else if (modelItem == modelAmountSelection) {

            EulaScreen.getInstance().showInfo(getScreen());

        } else if (modelItem == modelAmountScreen) {

            PfmScreens.showIncomeExpenses();

        } else if (modelItem == modelCardScreen) {

            PfmScreens.showBudget();

        } else if (modelItem == modelCardDetailScreen) {

            PfmScreens.showManualTransaction();

        }
    }

    /**
     * Shows the spinner, stores pendingResponse as the transaction to open when the reply arrives,
     * and enqueues the call with a status and the configured row limit. Method 2 with a limit of
     * 20 sends ["PENDING", "20"]; any other method sends "PAID".
     */
    public void requestPayment(int method, String pendingResponse) {

        ScreenManager.getInstance().show(SpinnerPage.getInstance());

        this.transactionId = pendingResponse;
        int maxRowCount = AppDatabase.getInstance().getSettings().getMaxResults();
        String status = method == 2 ? "PENDING" : "PAID";
        String callParams[] = new String[]{status, Integer.toString(maxRowCount)};
        RemoteCaller.getInstance().enqueue(method, callParams, this);
    }

    // based on current stage and event, determine the screen to open next
    @Override
    public void onResult(int method, Object data) {
        Screen prevScreen;
        Screen newScreen;
        Factory parser;

        // Each case ends by showing a screen or by handing over to selectTemplate, which replaces
        // the spinner put up before the request.
        switch(method) {

            case 2:
            {
                prevScreen = getScreen();
                String result = (String)data;
                // data holds the call status. Only "OK" lets the stored reply be taken and parsed;
                // anything else is shown as raw lines.
                if (result.equals("OK")) {

                    String result_in = TopupListModel.getInstance().parseResponse(RemoteCaller.getInstance().takePendingResponse());
                    // A non-null parse result is error text, shown line by line.
                    if (result_in != null) {
                        // parsing error
                        String lines[] = StringUtils.split(result_in, "\n", true);
                        // just display the raw reply
                        newScreen = new LineItemView(4, lines,
                                Icons.buttonBackIcon, 2,
                                null, -1, this);
                    } else {

                        parser = Factory.create();
                        parser.run();
                        // A result of 0 is treated as an empty list and 1 as a single row.
                        int result2 = CardDetailScreen.getInstance().bind(TopupListModel.getInstance(), prevScreen, this,
                                0, -1, 2, 1, -1);
                        if (result2 == 0) {
                            // no data
                            String lines[] = StringUtils.split(Messages.lookup(46), "\n", true);
                            int stage_col = TopupListModel.getInstance().getColumnCount();
                            newScreen = new LineItemView(stage_col, lines,
                                    Icons.buttonBackIcon, 2,
                                    null, -1, this);
                        } else {
                            // open the item matching the requested transaction, if any
                            int item_num = TopupListModel.getInstance().findRowIndex("TransactionID", transactionId);
                            // A row matching the transactionId given to requestPayment takes
                            // priority: it opens directly and the list is skipped.
                            if (item_num > -1) {
                                selectTemplate(item_num);
                                return;
                            }
                            // When there is exactly one row and it is selectable, it opens
                            // directly instead of a one-entry list.
                            if (result2 == 1 &&
                                    TopupListModel.getInstance().isRowSelectable(0)) {
                                // only one item exists, open it
                                selectTemplate(0);
                                return;
                            }
                            newScreen = CardDetailScreen.getInstance();
                        }
                    }
                }
                else {
                    // error, just display the raw reply
                    String lines[] = StringUtils.split(result, "\n", true);
                    newScreen = new LineItemView(4, lines,
                            Icons.buttonBackIcon, 2,
                            null, -1, this);
                }
                ScreenManager.getInstance().show(newScreen);
                return;
            }

            case 5: {
                prevScreen = getScreen();
                String result = (String)data;
                // Follows the same flow as case 2 for paid items, without the transaction lookup
                // or the single-row shortcut; the list is shown whenever bind reports rows.
                if (result.equals("OK")) {
                    String errMsg = InvoiceListModel.getInstance().parseResponse(RemoteCaller.getInstance().takePendingResponse());
                    if (errMsg == null) {
                        if (CardDetailScreen.getInstance().bind(InvoiceListModel.getInstance(), prevScreen, this,
                                0, -1, 3, 1, 2) == 0) {
                            // no data
                            String lines[] = StringUtils.split(Messages.lookup(46), "\n", true);
                            int col_count = InvoiceListModel.getInstance().getColumnCount();
                            newScreen = new LineItemView(col_count, lines,
                                    Icons.buttonBackIcon, 2,
                                    null, -1, this);
                        } else {
                            newScreen = CardDetailScreen.getInstance();
                        }
                    } else {
                        String lines[] = StringUtils.split(errMsg, "\n", true);
                        newScreen = new LineItemView(5, lines,
                                Icons.buttonBackIcon, 2,
                                null, -1, this);
                    }
                }
                else {
                    // error, just display the raw reply
                    String lines[] = StringUtils.split(result, "\n", true);
                    newScreen = new LineItemView(5, lines,
                            Icons.buttonBackIcon, 2,
                            null, -1, this);
                }
                ScreenManager.getInstance().show(newScreen);
                return;
            }

            // The help reply carries the page content in its second element; anything other than a
            // String array gives null content. The page is shown with 123, the same id the help
            // item was built with.
            case 8: {
                String content;
                if(data instanceof String[]) {
                    String values[] = (String[])data;
                    content = values[1];
                }
                else {
                    content = null;
                }

                Screen current = getScreen();
                WebPageScreen.getInstance().show(123, content, current, false);
                return;
            }

        }
    }

    // based on the user selection, determine the screen
    // to show next and show it
    @Override
    public void onResult(Object source, Object data) {
        // Answers further down are compared by reference with Messages.lookup results, so only
        // those same String instances match.
        if (source == TopupListModel.getInstance()) {
            if (data instanceof Integer) {
                // user selected one of the items
                int item_num = ((Integer) data).intValue();
                selectTemplate(item_num);
            } else {
                // user canceled, show the root screen
                Screen screen = getScreen();
                ScreenManager.getInstance().show(screen);
            }

        } else if (source == InvoiceListModel.getInstance()) {

            // A chosen invoice row opens its invoice screen; any non-Integer answer returns to the
            // menu.
            if (data instanceof Integer) {
                int selected = ((Integer) data).intValue();
                XmlElement invoiceData = InvoiceListModel.getInstance().getRow(selected);
                Screen invoiceScreen = InvoiceScreen.getInstance().showInvoice(invoiceData, CardDetailScreen.getInstance());
                ScreenManager.getInstance().show(invoiceScreen);
            } else {
                ScreenManager.getInstance().show(getScreen());
            }

        } else if (source == dialogItem) {

            // Cleared first, so a later answer cannot be taken as coming from this dialog.
            dialogItem = null;
            Screen screen = CardDetailScreen.getInstance();
            // Only the answer matching lookup(33) opens the top-up screen prefilled from valItem;
            // any other answer returns to the list screen.
            if (data == Messages.lookup(33)) {

                // show template detail screen
                Record template = CardSelectScreen.buildRequestFromData(valItem);
                Screen heaven = getScreen();

                TopupScreen.getInstance().show(template, true, false, null,
                        heaven, Icons.buttonSaveIcon, 152, true);
                screen = TopupScreen.getInstance();
            }
            ScreenManager.getInstance().show(screen);

        } else if (data == Messages.lookup(2)) {

            // cancel pressed
            Screen screen = getScreen();
            ScreenManager.getInstance().show(screen);

        } else if (data == Messages.lookup(3)) {

            // exit
            MainController.getInstance().finishWithResult(false);
        }
    }

    /**
     * Stores the row in valItem for the dialog answer. A row whose TemplateAllowed is "true" in
     * any letter case and whose amount is a zero written as "0", "0.0" or "0.00" gets a
     * confirmation dialog. Other spellings such as "0.000" go straight on to card selection.
     */
    private void selectTemplate(int item_num) {
        this.valItem = TopupListModel.getInstance().getRow(item_num);

        boolean isTemplateAllowed = ResponseParser.getValueOr(valItem, "TemplateAllowed", "false").toLowerCase().equals("true");
        if (isTemplateAllowed) {
            String sumValue = ResponseParser.getValue(valItem, "Osszeg");
            if (sumValue.equals("0") || sumValue.equals("0.0") || sumValue.equals("0.00")) {
                // invalid amount (zero)
                String lines[] = StringUtils.split(Messages.lookup(154), "\n", true);
                dialogItem = new LineItemView(30,
                        lines,
                        Icons.buttonKoIcon, 32,
                        Icons.buttonOkIcon, 33, this);
                ScreenManager.getInstance().show(dialogItem);
                return;
            }
        }

        // Otherwise card selection opens for the row with the stored bank id, and returns to the
        // list screen.
        String iin = AppDatabase.getInstance().getSettings().getBankId(null);
        CardDetailScreen cardDetailScreen = CardDetailScreen.getInstance();
        CardSelectScreen.getInstance().show(iin, valItem, cardDetailScreen, false, true, false, false);
        ScreenManager.getInstance().show(CardSelectScreen.getInstance());
    }

    @Override
    public void onIndexChanged(int menuId) {

        // 3 is the menu id given to the bottom icon in the constructor.
        if (menuId == 3) {

            // exit
            MainController.getInstance().finishWithResult(false);

        }
    }

    /**
     * Each option setter stores its acceptance flag and rebuilds the menu, so items that depend on
     * it update.
     */
    public void setOptionOne(boolean value) {
        AppDatabase.getInstance().getSettings().setEulaAccepted(value);
        refreshMenu();
    }

    public void setOptionTwo(boolean value) {
        AppDatabase.getInstance().getSettings().setPrivacyPolicyAccepted(value);
        refreshMenu();
    }

}
