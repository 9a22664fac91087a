/*
 * Maps integer keys to user-visible texts in one of four languages, and to texts registered while
 * the program runs. Non-negative keys select a row of a fixed table whose columns follow the
 * language code order. Negative keys select an entry of a growable table filled by
 * addDynamicString, which hands back the negated position, so both kinds of key can pass through
 * the same int parameter into lookup. The active column is a static index taken from the settings
 * object of the database holder when the class is initialized, and setLanguage can change it
 * later. Every later call to lookup, getText, getDebugText and getLanguageCode reads that index.
 * getDebugText and getText wrap lookup and, when DeviceInfo.isDev() is true, append a numeric
 * identifier to the text.
 */
package app.payment;

import java.util.Vector;

/**
 * This class holds the English, Hungarian, Romanian and Chinese texts of the
 * application. Each entry lists the translations in the order of the language codes.
 */
public final class Messages {
	/**
	 * A row's position is its key, so rows are positional: inserting or removing a row shifts
	 * every later key, including the fixed key 51 that getText uses for "Connection failure!". The
	 * empty rows keep the positions of the rows after them stable. Columns follow languageCodes: 0
	 * EN, 1 HU, 2 RO, 3 ZH. Rows with one entry, such as the language names, give that single
	 * entry whatever language is active. Some texts carry tokens such as CARD_ALIAS, ${template},
	 * ${Value} or ${number}; lookup returns them unchanged, so any substitution happens in the
	 * caller.
	 */
	private final static String[][] translations = new String[][] {
		{"iCheque Mobile Payment",	"iCsekk Mobil Fizetés",	"iCheque Plată prin telefon mobil", "iCheque行動支付"},
		{"OK", "OK", "OK", "是"},
		{"Back","Vissza","Înapoi","返回"},
		{"Exit", "Kilépés", "Ieşire", "離開"},
		{"Pending invoices", "Várakozó számlák", "Facturi neachitate", "未支付帳單"},
		{"Paid invoices", "Kifizetett számlák", "Facturi achitate", "已支付帳單(交易記錄)"},
		{"Settings", "Beállítások", "Setări", "管理"},
		{"Camera handling","Kamera kezelés", "Folosirea camerei", "相機操作"},
		{"Card data", "Kártya adatok", "Datele cardului", "卡片資料"},
		{"Password modification", "Jelszó módosítás", "Modificare parolă", "交易密碼設定"},
		{"中文"},
		{"Cancel", "Mégsem", "Anulare", "取消"},
		{"English"},
		{"Magyar"},
		{"Român'esc"},
		{"Please wait", "Kérem várjon!", "Vă rugăm să aşteptaţi!", "請稍候"},
		{"Old password", "Régi jelszó", "Parola veche", "舊密碼"},
		{"New password","Új jelszó", "Parola nouă", "新密碼"},
		{"Confirm new password","Új jelszó ismét", "Repetaţi parola nouă", "確認新密碼"},
		{"Issuer", "Kibocsátó", "Emitent", "發行人"},
		{"Deadline", "Határidő", "Termen", "期限"},
		{"Amount", "Összeg", "Sumă", "金額"},
		{"Autofocus", "Autofókusz", "Autofocus", "自動對焦"},
		{},
		{"Date", "Kelte", "Data", "日期"},
		{"Expiration", "Esedékes", "Scadent", "過期"},
		{"Reject", "Elutasít", "Refuză", "拒絕"},
		{"Pay", "Fizet", "Plăteşte", "付款"},
		{"Card number", "Kártyaszám", "Număr card", "卡號"},
		{"Cards stored", "Tárolt kártyák", "Carduri înregistrate", "儲存卡片"},
		{"Save", "Mentés", "Salvare", "儲存"},
		{"Do you want to save the given card number?", "Kívánja menteni a megadott kátyaszámot?", "Doriţi să salvaţi numărul de card indicat?", "是否儲存卡片號碼?"},
		{"No", "Nem", "Nu", "否"},
		{"Yes", "Igen", "Da", "是"},
		{"Alias", "Alias", "Alias", "別名"},
		{"Expiration (month year)", "Lejárati dátum (hó év)", "Data expirării (lună an)", "有效期限(月 年)"},
		{"Card CVC/CVV code", "Kártya CVC/CVV kód", "Codul CVC/CVV al cardului", "卡片背後三碼CVC/CVV"},
		{"Payment password", "Fizetési jelszó", "Parolă pentru plată", "交易密碼"},
		{"Do you realy want to reject invoice payment?", "Valóban elutasítja a számla kifizetését?", "Sunteţi sigur că doriţi să refuzaţi plata facturii?", "確定要拒絕付款嗎?"},
		{"Payment date", "Fizetés dátuma", "Data plăţii", "交易日期"},
		{"New card", "Új kártya", "Card nou", "新增卡片"},
		{"Delete", "Töröl", "Şterge", "刪除"},
		{"Card data saved.", "Kártyaadatok rögzítve." , "Datele cardului sunt înregistrate.", "卡片資料已儲存"},
		{"Error!", "Hiba!", "Eroare", "錯誤!"},
		{"Are you sure, you delete CARD_ALIAS card?", "Biztos benne, hogy törli a(z) CARD_ALIAS kártyát?" , "Sunteţi sigur că doriţi să ştergeţi cardul CARD_ALIAS?", "確定刪除 CARD_ALIAS 卡?"},
		{"Payment successful", "Sikeres fizetés.", "Plată finalizată cu succes.", "付款成功"},
		{"No items in the list!", "A lista nem tartalmaz tételt!", "Lista nu conţine înregistrări.", "尚無資料"},
		{"11-19 numeric digit needed at card number!", "A kártyaszámnál 11-19 db számot adjon meg!", "Numărul cardului trebuie să conţină 11-19 numere!", "卡號需為11~19位數"},
		{"Check code must consist of 3 numeric digits!", "Az ellenőrző kód pontosan 3 szám lehet!", "Codul de control trebuie să conţină exact 3 numere!", "驗證碼需為3位數"},
		{"Expiration date must consist of 4 numeric digits!", "A lejárati dátum pontosan 4 szám lehet!", "Data expirării trebuie să conţină exact 4 numere!", "有效期限需為4位數"},
		{"Connection error!\nPlease check the transaction status in the \"Paid invoices\" menu!", "Kapcsolódási hiba!\nKérj\u00fck ellenőrizze a tranzakció sikerességét!"	, "Eroare de conectare!\nVă rugăm să verificaţi dacă tranzacţia a avut succes!"	, "連線錯誤!\n請檢查交易成功與否!"},
		{"Connection failure!", "Kapcsolódási hiba!", "Eroare de conectare", "連線失敗!"},
		{"Mobile Payment", "Mobil Fizetés", "Plată prin telefon mobil", "行動支付"},
		{"Payment password must consist of 4 numeric digits!", "A fizetési jelszó kötelezően 4 számjegy!" , "Parola pentru plată conţine 4 numere.", "交易密碼需為4位數"},
		{"Payment unsuccessful!", "Sikertelen fizetés!" , "Plată nereuşită!", "付款失敗!"},
		{"Passwords are different!", "Nem egyeznek a jelszavak!", "Parolele nu coincid!", "交易密碼不同"},
		{"1-2 characters should represent a month, so must be between 01-12 range!", "Az első 2 szám a kártya lejárati hónapot kell hogy tartalmazza, 01 - 12 értékhatárokkal." , "Caracterele 1-2, adică luna, poate fi doar o valoare între \"01\" şi \"12\"", "1-2位數為月份，需於01~12之間!"},
		{"3-4 characters should represent one of the next 5 years!", "A 3-4. szám a kártya lejárati évet kell hogy tartalmazza, amely a következő 5 év egyike lehet.", "Caracterele 3-4, adică anul, poate fi doar o cifră din intervalul an curent şi an curent + 5 ani", "3-4位數為年份，需於5年內!" },
		{"Paid","Fizetve", "Plătit", "已付款"},
		{"Incorrect card number", "Téves kártyaszám", "Număr de card incorect", "卡號錯誤"},
		{"Content to be displayed is inaccessible!\nPlease contact iCheque customer service:\ninfo@support.example", "A megjelenítendő tartalom nem elérhető!\nKérem értesítse a iCsekk ügyfélszolgálatot:\ninfo@support.example", "Informaţiile solicitate nu sunt disponibile!\nVă rugăm contactaţi serviciul de clienţi PlataMobil:\ninfo@support.example", "此頁面不允許被訪問! 請聯絡ExamplePay客戶服務: info@support.example"},
		{"Alias already exists, duplication is not allowed!", "Az Alias már létezik, duplikálása nem megengedett!", "Aliasul este deja înregistrat, duplicatul nu este permis.", "已有相同別名，不可重複取名!"},
		{"Incorrect Alias", "Hibás alias", "Alias greşit", "別名錯誤"},
		{"Enter card data manually", "Kártya adatok kézi bevitele", "Introducerea manuală a datelor cardului", "手動輸入卡片資料"},
		{"Scan card data from QR", "Kártya adatok QR-ból olvasása", "Citirea datelor cardului prin codul QR", "掃描QR code上的卡片資料"},
		{"The scanned QR contains no card data", "A beolvasott QR kód nem tartalmaz kárya adatokat!", "Codul QR descifrat nu conţine date de card!", "掃描的QR code中沒有包含卡片資料"},
		{},
		{},
		{"Font size", "Betűméret", "Mărimea caracterelor", "字體大小"},
		{"Invoice code reading", "Számlakód beolvasás", "Citirea codului facturii", "讀取帳單條碼"},
		{"Decoding", "Dekódolás", "Decodare", "解碼中"},
		{"Connecting", "Kapcsolódás", "Conectare", "連線中"},
		{"Accept", "Elfogad", "Acceptă", "接受"},
		{},
		{"Registration", "Regisztráció", "înregistrare", "註冊"},
		{},
		{},
		{},
		{"The payment password must consist of 4 numeric characters.", "A fizetési jelszó kötelezően 4 számból kell hogy álljon.", "Parola de plată trebuie să fie formată din patru numere.", "交易密碼需為4位數"},
		{"Service activation", "Szolgáltatások aktiválása", "Activarea serviciilor", "新增服務"},
		{},
		{},
		{},
		{},
		{"Password", "Jelszó kezelés", "Gestionare parolă", "密碼設定"},
		{"Look and Language", "Nézet és nyelv", "Vizualizare şi limbă", "介面及語系"},
		{"Notification", "Értesítés", "Înştiinţare", "通知"},
		{"GT", "ÁSZF", "CGC", "一般服務"},
		{"Modify password", "Jelszó módosítás", "Modificare parolă", "更改密碼"},
		{"Forgotten password", "Elfelejtett fizetési jelszó", "Parolă de plată uitată", "忘記密碼"},
		{},
		{"Language", "Nyelv", "Limbă", "語系"},
		{},
		{"Set request", "Lekérdezés beállítása", "Interogare", "註冊資料"},
		{},
		{},
		{"In case of forgotten password, you can set a new one by reinstalling the application.\nAfter reinstall, card data must be reentered.\nAre you sure to reinstall the application?" , "Ha elfelejtette fizetési jelszavát, az alkalmazás újratelepítésével tud új jelszót beállítani.\nAz újratelepítést követően a kártyaadatokat újra kell rögzítenie.\nBiztos benne, hogy újra szeretné telepíteni az alkalmazást?" , "Dacă v-aţi uitat parola de plată, prin reinstalarea aplicaţiei puteţi seta o parolă nouă.\nDupă reinstalare, datele cardului trebuie înregistrate din nou.\nSunteţi sigur că doriţi să reinstalaţi aplicaţia?" , "若您忘記密碼，可以重新安裝模組。重新安裝模組後，卡片資料需重新輸 入。是否要重新安裝模組?"},
		{"If you forgot your password,\nyou can create a new one by repeating registration.\nAfter new registration,\nyou must reenter your bank card data.\nWhen selecting [Yes] button,\nan activation SMS will be sent.\nAre you sure you start repeated registration?", "Ha elfelejtette a fizetési jelszavát,\nismételt regisztrációval tud új jelszót beállítani.\nAz ismételt regisztrációt követően a kártyaadatokat újra kell rögzítenie.\nAz [Igen] gomb kiválasztásával aktiváló SMS kerül elküldésre.\nBiztosan elindítja az ismételt regisztrációt?", "Dacă v-aţi uitat parola,\nvă puteţi seta o parolă nouă cu o înregistrare nouă.\nDupă înregistrarea nouă trebuie să indicaţi din nou datele cardului dumneavoastră.\nCu apăsarea butonului [Da] va fi trimis un mesaj de activare pe telefonul dumneavoastră.\nSunteţi sigur că doriţi pornirea înregistrării nouă?", "若您忘記密碼，可以重新安裝模組。重新安裝模組後，卡片資料需重新輸入。是否要重新安裝模組?"},
		{"We received your reinstall request! You will soon get the SMS needed for reinstallation. If you open it, the application will be downloaded, and can be reinstalled. During reinstalling please choose overwrite the app! After selecting Ok button this app will be terminated!" , "Újratelepítési kérelmét fogadtuk! Hamarosan megérkezik az újratelepítéshez szükséges SMS, melyet megnyitva az alkalmazás letöltődik és újratelepítheti azt. Az újratelepítés során kérem válassza az alkalmazás felülírását! Az OK gomb megnyomása után automatikusan kilép az alkalmazásból!", "Cererea dumneavoastră de reinstalare a fost procesată! În curând veţi primi mesajul necesar reinstalării prin deschiderea căruia aplicaţia se descarcă şi o puteţi reinstala. Pe parcursul reinstalării vă rugăm alegeţi suprascrierea aplicaţiei! După apăsarea butonului OK veţi ieşi automat din aplicaţie!", "確認重新安裝! 您將收到重新安裝之訊息。開啟後即可重新安裝模組。安裝時，請選擇覆蓋舊模組! 選擇\"是\"按鈕後，將關閉模組。"},
		{"Registration failed! Please restart the application, and register again!", "A regisztráció sikertelen! Kérem indítsa újra az alkalmazást és regisztráljon újra!", "Înregistrarea nu a avut succes. Vă rugăm să porniţi din nou aplicaţia şi să vă înregistraţi din nou!", "註冊失敗! 請重新開啟模組，再次註冊!"},
		{},
		{"Please enter a 4 digit payment password:", "Kérem adjon meg egy 4 számjegyű fizetési jelszót!", "Vă rugăm să introduceţi o parolă de plată formată din 4 cifre!", "請輸入4位數的交易密碼:"},
		{"This password will need to be used for each payment transaction.\nYou can change the password later if you wish.", "A továbbiakban ezt a jelszót kell használnia fizetéskor,\nde később meg is változtathatja.", "În continuare veţi folosi această parolă la efectuarea plăţilor, dar ulterior o puteţi schimba", "設定完成後，所有交易必須輸入此交易密碼，若有需要，日後也可自行修改密碼。"},
		{},
		{"Go to end",	"Végére",	"Sfârşit",	"到最後"},
		{},
		{"Confirm", "Ismételje meg", "Repetaţi parola:", "確認新密碼"},
		{"Store", "Tárol", "Stocare", "儲存"},
		{"Capture", "Rögzít", "Înregistrare" , "讀取"},
		{},
		{},
		{},
		{"This phone does not support using camera!", "A telefon nem támogatja a kamera használatát!", "Telefonul nu susţine folosirea camerei!", "此手機不支援使用相機!"},
		{"Data reading unsuccessful, please try again!\nImportant conditions of photography:\n- appropriate, shadowless lighting;\n- sharp visibility of QR code in field of vision of the camera;\n- moveless phone, until appearing of 'Decoding' caption;\n- foldless invoice;\nCustomer service: 06 20 555-0100", "Az adatok beolvasása sikertelen, kérem ismételje meg!\nFényképezés fontos körülményei:\n- megfelelő, árnyékmentes megvilágítás;\n- a kód éles láthatósága a kamera látóterében;\n- a telefon mozdulatlansága a 'Dekódolás' felirat megjelenéséig;\n- a számla gyűrődésmentessége;\nÜgyfélszolgálat: 06 20 555-0100", "Citirea datelor nu a avut succes, vă rugăm să repetaţi!\nDetalii importante ale fotografierii:\n- iluminare corespunzătoare fără umbre;\n- vizibilitatea clară a codului în dreptul camerei;\n- stabilitatea telefonului până la apariţia textului „Decodare”;\n- factură fără încreţituri;\nRelaţii cu clienţi: 0040 700 555010" , "資料讀取失敗，請再試一次!\n拍照的要素：\n- 光線明亮無陰影;\n- 相機畫面中能清晰顯示 QR Code;\n- 解析中勿晃動，直到出現\"解碼\"提示;\n- 勿摺疊發票;\n客服電話：06 20555-0100"
		},
		{"When querying 'Paid invoices', the last" , "A 'Kifizetett számlák' lekérdezésekor az utolsó", "La interogarea „Facturilor achitate” vor apărea datele ultimelor", "當查詢\"已支付帳單\"時，"},
		{},
		{"transactions data should be rendered.", "tranzakció adatai jelenjenek meg.",	"tranzacţii.",	"將顯示最新一筆交易"},
		{"Query modification", "Lekérdezés módosítás", "Modificarea interogării", "查詢修改"},
		{"Query parameter is successfully modified", "Lekérdezés paramétert sikeresen megváltoztatta!", "Parametrul interogării modificat cu succes!", "查詢參數修改成功"},
		{"Parameter modification", "Paraméter módosítás", "Modificarea parametrului", "修改參數"},
		{"Parameter value is mandatory,\n1 - 50 is allowed." , "A paraméter érték kitöltése kötelező,\nnem lehet 0 vagy 50-nél nagyobb érték." , "Completarea valorii parametrului este obligatorie,\naceastă valoare nu poate fi 0 sau mai mare de 50.", "參數值需為1-50"},
		{"Perso Data", "Perso Data", "Perso Data", "Perso Data"},
		{"Activation in progress...", "Aktiválás folyamatban...", "Activare în curs...", "啟用中..."},
		{"Help", "Segítség", "Sprijin", "說明"},
		{"Camera has not started, because it's not supported by your device.\nPlease call our customer service with your questions!" , "Sikertelen kamera indítás.\nA sikeres fényképezéshez indítsa újra az alkalmazást!\nHa továbbra is sikertelen,\nkérem forduljon ügyfélszolgálatunkhoz.\nE-mail: info@support.example" , "Nu a pornit camera foto, telefonul dvs. mobil nu suportă folosirea acestei aplicaţii.\nPentru întrebările legate de telefonul mobil vă rugăm adresaţi-vă serviciului nostru de relaţii clienţi!" , "因為您的手機不支援，所以相機無法啟用。請撥打客戶服務詢問您的手機相關問題!"},
		{"Camera has not started, because you have rejected asking permission.\nPlease permit camera using and try again!" , "Sikertelen kamera indítás, mert elutasította az engedély kérést.\nKérem engedélyezze a kamera használatát és próbálja meg ismét!" , "Nu a pornit camera foto, deoarece aţi refuzat solicitarea autorizaţiei.\nVă rugăm încercaţi din nou şi autorizaţi folosirea camerei foto." , "因為您已拒絕拍照請求，所以拍照失敗。請允許模組使用相機並再試一次!"},
		{"Camera has not started.\nPlease call our customer service with your questions about your device!" , "Sikertelen kamera indítás.\nKészülékekkel kapcsolatos kérdéseivel kérem forduljon ügyfélszolgálatunkhoz." , "Nu a pornit camera foto.\nPentru întrebările legate de telefonul mobil vă rugăm adresaţi-vă serviciului nostru de relaţii clienţi." , "相機無法啟用。請撥打客戶服務詢問您的手機相關問題!"},
		{"Unsuccessful photography, not enough memory in your device.\nPlease increase free memory and try again!" , "Sikertelen fényképezés, nincs elegendő memória a készülékében.\nKérem növelje a szabad memória mennyiségét és próbálja újra!" , "Fotografiere nereuşită, telefonul dvs. mobil nu dispune de memorie suficientă.\nVă rugăm creşteţi spaţiul memoriei şi încercaţi din nou!" , "記憶體不足，拍照失敗。請增加記憶體後再試一次!"},
		{"Unsuccessful photography, because you have rejected asking permission.\nPlease permit camera using and try again!" , "Sikertelen fényképezés, mert elutasította az engedély kérést.\nKérem engedélyezze a kamera használatát és próbálja meg ismét!" , "Fotografiere nereuşită, deoarece aţi refuzat solicitarea autorizaţiei.\nVă rugăm încercaţi din nou şi autorizaţi folosirea camerei foto."  , "因為您已拒絕拍照請求，所以拍照失敗。請允許模組使用相機並再試一次!"},
		{"Unsuccessful photography.\nPlease call our customer service with your questions about your device!" , "Sikertelen fényképezés.\nKészülékekkel kapcsolatos kérdéseivel kérem forduljon ügyfélszolgálatunkhoz." , "Fotografiere nereuşită.\nPentru întrebările legate de telefonul mobil vă rugăm adresaţi-vă serviciului nostru de relaţii clienţi." , "拍照失敗。請撥打客戶服務詢問您的手機相關問題!"},
		{"Unsuccessful code recognition, not enough memory.\nPlease increase free memory and try again!" , "Sikertelen kód olvasás, nincs elég memória.\nKérem növelje a szabad memória mennyiségét és próbálja újra." , "Citire nereuşită a codului, nu există memorie suficientă.\nVă rugăm creşteţi spaţiul memoriei şi încercaţi din nou." , "記憶體不足，解析失敗。請增加記憶體後再試一次!"},
		{"Currency", "Devizanem", "Valută", "幣別"},
		{"System failure", "Rendszerhiba", "Eroare de sistem", "系統錯誤"},
		{"Invoice code scan", "Számlakód beolvasás", "Citirea codului facturii", "讀取帳單條碼"},
		{"Invoice templates", "Számla sablonok", "Modele de facturi", "帳單範本"},
		{"Parking", "Parkolás", "Parcare", "停車費"},
		{"Mobile topup", "Mobil feltöltés", "Încărcare telefon mobil", "儲值"},
		{},
		{"Games", "Játékok", "Jocuri", "遊戲"},
		{"Insurance", "Biztosítás", "Asigurare", "保險"},
		{"Payment", "Fizetés", "Plată", "付款"},
		{"Would you like to save\nthe paid transaction as template?", "Kívánja menteni sablonként\na kifizetett tranzakciót?", "Doriţi salvarea tranzacţiei\nplătită ca model?", "是否將此交易存為範本?"},
		{"At invoice arrival", "Számla érkezéskor", "La sosirea facturii", "當收到帳單"},
		{"2 days before expiration", "Esedékesség előtt két nappal", "Cu două zile înainte de data scadenţei", "到期前2天"},
		{"Notification prohibition", "Értesítés letiltása", "Oprirea înştiinţării", "關 閉通知"},
		{"Note", "Megjegyzés", "Observaţie", "備註"},
		{"Please enter the template's name!", "Kérem adja meg a sablon elnevezését!", "Vă rugăm indicaţi denumirea modelului!", "請輸入範本名稱"},
		{"Are you sure\nto delete template:\n${template}?", "Biztos benne,\nhogy törli a(z)\n${template}\nsablont?", "Sunteţi sigur că doriţi\nştergerea modelului\n${template}?", "是否刪除範本: ${template}?"},
		{"Template handling", "Sablonok kezelése", "Gestionarea modelelor", "範本設定"},
		{"Incoming invoice notification", "Értesítés számla érkezéséről", "Notificare despre sosirea unei facturi", "新帳單通知"},
		{"Date", "Kelte", "Data facturii", "日期"},
		{"Template", "Sablon", "Model", "範本"},
		{"New", "Új", "Nou", "新增"},
		{"Notification mobile number", "Értesítési mobil szám", "Număr de contact", "通知手機號碼"},
		{"Do you want to save it as a template?", "Kívánja menteni sablonként?", "Doriţi s-o salvaţi factura ca model?", "是否儲存為範本?"},
		{"Incorrect amount", "Hibás összeg", "Sumă incorectă", "金額錯誤"},
		{"Template's validity period has expired!\nPlease ask for a new invoice from the issuer.", "A sablon érvényességi ideje lejárt!\nKérjen új számlát a kibocsátótól!", "Termenul de valabilitate a modelului a expirat!\nSolicitaţi o factură nouă de la emitent!", "範本的有效期限已過期! 請向商家索取新帳單"},
		{"Minimum amount is\n${Value} ${Currency}", "Az összeg minimum\n${Value} ${Currency}", "Suma minimă\n${Value} ${Currency}", "最小金額為 ${Value} ${Currency}"},
		{"Maximum amount is\n${Value} ${Currency}", "Az összeg maximum\n${Value} ${Currency}", "Suma maximă\n${Value} ${Currency}", "最大金額為 ${Value} ${Currency}"},
		{"Please round the amount!\nRounding increment is:\n${Value} ${Currency}", "Kérem kerekítse az összeget.\nKerekítési lépésköz:\n${Value} ${Currency}", "Vă rugăm rotunjiţi suma.\nTreaptă de rotunjire:\n${Value} ${Currency}", "請將金額四捨五入! 四捨五入後增加為: ${Value} ${Currency}"},
		{"Customer's notification number\n(optional):", "Vevő értesítési telefonszám\n(nem kötelező):", "Număr de contact cumpărător\n(opţional):", "客戶通知號碼(可選擇):"},
		{"Eg. 36201234567", "Pl: 36201234567", "Ex. 3620123456", "Eg. 36201234567"},
		{"Activation SMS sending to\n${number}.\nNot premium rate SMS.", "Aktiváló SMS küldése a\n${number}\nszámra.\nNem emelt díjas SMS.", "Trimiterea unui mesaj de activare la numărul de telefon\n${number}.\nMesaj cu tarif normal.", "啟用簡訊正傳送至\n${number}.\n非付費簡訊"},
		{"How should we welcome you when you sign in?", "Hogyan üdvözölhetjük rendszerünkben?", "Cum vă putem saluta în sistemul nostru?", "歡迎您使用本模組"},
		{"iCheque system\nwill welcome you\nby the ${number} digits.", "A iCsekk rendszer\nÖnt a(z) ${number}\nszámjegyekkel fogja üdvözölni.", "Sistemul PlataMobil vă va saluta cu cifrele\n${number}.", "${number} 歡迎您使用iCheque模組"},
		{"The 3 last digit of the number,\nfound on signature stripe\non the back of your card.", "A kártya hátoldalán,\naz aláírás csíkon található szám\nutolsó 3 számjegye.", "Ultimele trei cifre\nde pe spatele cardului inscripționate\npe banda cu semnătura.", "信用卡背面後簽名條旁三碼"},
		{"The payment of selected invoice is in progress...", "A kiválasztott számla fizetése folyamatban van...", "Achitarea facturii selectate este în curs...", "此帳單正在進行支付中"},
		{"Welcome to iCheque!\n \nPlease approve sending the activation SMS.\n \nIt is a message with normal tariff.\n \nContent of activation SMS is:\n \n", "Köszönti Önt az iCsekk!\n \nKérjük, a regisztráláshoz engedélyezze az aktiváló SMS beküldését, amely belföldi, normál díjú.\n \nAz aktiváló SMS tartalma:\n \n", "Vă salută sistemul iCsekk!\n \nPentru înregistrare vă rugăm autorizaţi trimiterea mesajului de activare, cu tarif normal.\n \nConţinutul mesajului de activare:\n \n", "歡迎使用iCheque!\n \n請確認註冊簡訊之發送，\n此簡訊為一般資費。\n \n註冊簡訊內容為:\n \n"},
		{"Card reader", "Kártya olvasó", "ro{card_reader}", "zh{card_reader}"},
	};

	/**
	 *  Referenced language codes
	 */
	private final static String[] languageCodes = {"EN","HU","RO","ZH"};

	/**
	 * Language index which is active on the UI, so requested text will be
	 * translated to this language
	 */
	private static int languageIndex = DatabaseHolder.getInstance().getSettings().getLanguage(0);

	/**
	 * Dynamic string table
	 */
	private final static Vector dynamicStrings = new Vector();
	static {
		// Position 0 is filled because negating a key of 0 gives 0, which lookup treats as the
		// static key 0. No dynamic text can be reached there, so a placeholder takes the slot.
		dynamicStrings.addElement("");
		// Position 1 is filled so that no added text ever receives key -1, which lookup reserves
		// for the empty string. The first real text therefore lands at position 2 and gets key -2.
		dynamicStrings.addElement("");
	}

	private static final Messages instance = new Messages();

	/**
	 * Private, so the class is reached only through its static members.
	 */
	private Messages() {}

	/**
	 * Adds dynamic string to the resources
	 * @param str is the string to add to the resource base
	 * @return index. It will be a negative number to differ from the static
	 * strings indexes
	 */
	public static int addDynamicString(final String str) {
		// Empty text gets the key that lookup reserves for the empty string
		if ("".equals(str)) {
			// The empty string is handled before contains and indexOf. Otherwise indexOf("") would
			// find the placeholder at position 0 and return 0, which lookup would read as static
			// key 0, the application title.
			return -1;
		}
		// Add to the base
		if (!dynamicStrings.contains(str)) {
			// Only texts not yet present are appended, so the table grows by at most one entry per
			// distinct text. Vector.contains compares with equals, so two different String objects
			// with the same content count as a duplicate. Entries are never removed, so every key
			// handed out stays valid while the class is loaded.
			dynamicStrings.addElement(str);
		}

		// indexOf returns the first position holding equal content, so the same text always yields
		// the same key. For example, the first added text "abc" is stored at position 2 and
		// returns -2. Adding "abc" again returns -2 without growing the table, and the next
		// distinct text returns -3. The result is always -1 or below, which keeps it apart from
		// static keys.
		return -1 * dynamicStrings.indexOf(str);
	}

	/**
	 * @return the current language code which is active for this application
	 */
	public static String getLanguageCode() {
		// languageIndex is used directly as an array index, so it must lie between 0 and 3. For
		// example, index 1 gives "HU" and index 3 gives "ZH".
		return languageCodes[languageIndex];
	}

	/**
	 * Returns the text of the key, with the given ID appended in debug mode
	 */
	public static String getDebugText(final int id, final int key) {
		// key follows the rules of lookup: -1 gives an empty text, lower values are dynamic
		// entries, and 0 or more are rows of the static table. id plays no part in choosing the
		// text.
		final String result = lookup(key);

		// The identifier goes on its own line in square brackets. For example, with English
		// active, getDebugText(7, 51) gives "Connection failure!\n[7]" on a development device and
		// "Connection failure!" otherwise.
		return DeviceInfo.isDev() ? result + "\n[" + id + "]" : result;
	}

	/**
	 * Changes the column that every later lookup and getLanguageCode call uses. idx is expected to
	 * be a position in languageCodes (0 to 3) and is stored exactly as given.
	 */
	public static void setLanguage(final int idx) {
		languageIndex = idx;
		// Bold text is switched on only for index 3, the ZH column, and switched off for any other
		// index, so each call sets the style afresh.
		TextStyle.setBold(idx == 3);
	}

	/**
	 * Returns the connection failure text, with the given ID appended in debug mode
	 */
	public static String getText(final int id) {
		// Always returns row 51 ("Connection failure!") in the active language. The id argument
		// only changes the debug suffix added by getDebugText.
		return Messages.getDebugText(id, 51);
	}

	/**
	 * Looks up the text by key. -1 gives an empty string, keys below -1
	 * refer to the dynamic strings; missing translations fall back to English.
	 */
	public static String lookup(final int key) {

		String result;
		// -1 is reserved for the empty string and is handed out by addDynamicString only for empty
		// text, because index 1 of the dynamic table always holds a placeholder.
		if (key == -1) {
			// Reached only for key -1, so empty text needs no entry in either table.
			result = "";
		} else if (key < -1) {
			// Negating the key gives the table position: key -2 reads position 2. A key below -1
			// must have come from addDynamicString, because Vector.elementAt throws
			// ArrayIndexOutOfBoundsException for a position past the end.
			result = (String) dynamicStrings.elementAt(key * -1);
		} else {
			// The field is read once, so the length check and the array access below use the same
			// value even if setLanguage changes it in between.
			final int lang = languageIndex;
			// A row with no entry for the active column falls back to column 0. With ZH active
			// (3), key 12 has length 1; since 1 <= 3, n becomes 0 and "English" is returned. Key
			// 11 has length 4; since 4 <= 3 is false, n stays 3 and "取消" is returned.
			final int n = translations[key].length <= lang ? 0 : lang;
			// key must be below the number of rows in translations, or the array access throws
			// ArrayIndexOutOfBoundsException.
			result = translations[key][n];
		}

		return result;
	}
}
