/*
 * Resolves integer message keys to user-facing text in one of six languages. Keys from 0 upward
 * select a row of a static table, and the current language column picks the entry. That column is
 * set when the class loads, from stored settings, and later by setLanguageIndex; indexOfLanguage
 * turns a lowercase language code into such a column. Key -1 yields the shared NO_TEXT constant,
 * and keys below -1 name strings added at runtime through registerDynamicString, so callers can
 * pass arbitrary text wherever a key is expected. getText and getDebugText build on lookup, and in
 * development builds getDebugText tags the text with a number. All state is static and shared by
 * every caller.
 */
package app.crypto;

import java.util.Vector;

/**
 * Final, with a private constructor and only static members, so it works as a process-wide lookup
 * service rather than an object callers create. Because every field is static, the language choice
 * and the registered runtime strings are global: changing the language in one place changes what
 * every later lookup returns everywhere. Class loading runs the field initializers top to bottom,
 * and that includes reading the stored language setting. Touching any member therefore requires
 * AppDatabase.getInstance() and its settings to be usable at that moment. If that read throws,
 * Java marks the class as failed, and later uses raise NoClassDefFoundError.
 */
public final class Messages {
    /**
     * Created once during class initialization, before the message table. Its arguments are passed
     * to Log2.createTag as they stand. If that call throws, initialization of the whole class
     * fails, and every static method here becomes unusable for the rest of the run.
     */
    private static final LogTag log = Log2.createTag(Messages.class, -397449876);
    /**
     * Shared constant that lookup returns for key -1. It also fills the two reserved slots at the
     * front of dynamicStrings. Because those slots exist, the first registered runtime string
     * lands at slot 2 and gets key -2, keeping -1 apart from every runtime key.
     */
    private static final String NO_TEXT = "";
    /**
     * Message table with one row per key. A row's position in this array is the key lookup takes,
     * and its columns follow languageCodes, so column 1 of any row is the text for code HU. The
     * trailing index comments are plain Java comments; the rows after 272 carry none and continue
     * at 273. Because keys are positions, inserting or removing a row shifts every later key, and
     * any number held elsewhere for those rows would then name other text, so new rows belong at
     * the end. Rows 12 and 51 are referenced by number inside this class, by getLanguageNames and
     * getText, and must keep their places.
     */
    private static final String[][] translations = {
            {"iCheque Mobile Payment", "iCsekk Mobil Fizet\u00e9s", "iCheque Plat\u0103 prin telefon mobil", "iCheque\u884c\u52d5\u652f\u4ed8", "i\u0160ek Platba mobilem", "i\u0160ek Platba mobilom"}, // 0
            {"OK", "OK", "OK", "\u662f", "OK", "OK"}, // 1
            {"Back", "Vissza", "\u00cenapoi", "\u8fd4\u56de", "Zp\u00e1tky", "Sp\u00e4\u0165"}, // 2
            {"Exit", "Kil\u00e9p\u00e9s", "Ie\u015fire", "\u96e2\u958b", "Odhl\u00e1sit se", "Odhl\u00e1si\u0165 sa"}, // 3
            {"Pending invoices", "V\u00e1rakoz\u00f3 sz\u00e1ml\u00e1k", "Facturi neachitate", "\u672a\u652f\u4ed8\u5e33\u55ae", "\u010cekaj\u00edc\u00ed faktury", "\u010cakaj\u00face fakt\u00fary"}, // 4
            {"Paid invoices", "Kifizetett sz\u00e1ml\u00e1k", "Facturi achitate", "\u5df2\u652f\u4ed8\u5e33\u55ae(\u4ea4\u6613\u8a18\u9304)", "Uhrazen\u00e9 faktury", "Uhraden\u00e9 fakt\u00fary"}, // 5
            {"Setup / Info", "Be\u00e1ll\u00edt\u00e1sok / Inf\u00f3k", "Set\u0103ri / Informa\u0163ii", "\u8bbe\u7f6e / \u4fe1\u606f", "Nastaven\u00ed / Informace", "Nastavenie / Inform\u00e1cie"}, // 6
            {"Camera handling", "Kamera kezel\u00e9s", "Folosirea camerei", "\u76f8\u6a5f\u64cd\u4f5c", "Nastaven\u00ed", "Nastavenia"}, // 7
            {"Card data", "K\u00e1rtya adatok", "Datele cardului", "\u5361\u7247\u8cc7\u6599", "\u00dadaje karty", "\u00dadaje karty"}, // 8
            {"Password modification", "Jelsz\u00f3 m\u00f3dos\u00edt\u00e1s", "Modificare parol\u0103", "\u4ea4\u6613\u5bc6\u78bc\u8a2d\u5b9a", "Zm\u011bna hesla", "Zmena hesla"}, // 9
            {"Show", "Megmutat", "Show", "Show", "Show", "Show"}, // 10
            {"Cancel", "M\u00e9gsem", "Anulare", "\u53d6\u6d88", "Zru\u0161it", "Zru\u0161i\u0165"}, // 11
            {"English", "Magyar", "Rom\u00e2n\u0103", "\u4e2d\u6587", "\u010ce\u0161tina", "Sloven\u010dina"}, // 12
            {"Check code", "Ellen\u0151rz\u0151 k\u00f3d", "Check code", "Check code", "Check code", "Check code"}, // 13
            {"Payable invoices", "Milyen sz\u00e1ml\u00e1k fizethet\u0151k", "Care facturi pot fi pl\u0103tite", "\u53ef\u4ee5\u4ed8\u4ec0\u4e48\u6837\u7684 \u53d1\u7968", "Jak\u00e9 faktury lze proplatit", "Ak\u00e9 fakt\u00fary je mo\u017en\u00e9 uhradi\u0165"}, // 14
            {"Please wait", "K\u00e9rem v\u00e1rjon!", "V\u0103 rug\u0103m s\u0103 a\u015ftepta\u0163i!", "\u8acb\u7a0d\u5019", "\u010cekejte pros\u00edm!", "\u010cakajte pros\u00edm!"}, // 15
            {"Old password", "R\u00e9gi jelsz\u00f3", "Parola veche", "\u820a\u5bc6\u78bc", "\u010cekejte pros\u00edm!", "\u010cakajte pros\u00edm!"}, // 16
            {"New password", "\u00daj jelsz\u00f3", "Parola nou\u0103", "\u65b0\u5bc6\u78bc", "Nov\u00e9 heslo", "Nov\u00e9 heslo"}, // 17
            {"Confirm new password", "\u00daj jelsz\u00f3 ism\u00e9t", "Repeta\u0163i parola nou\u0103", "\u78ba\u8a8d\u65b0\u5bc6\u78bc", "Zopakovat nov\u00e9 heslo", "Zopakova\u0165 nov\u00e9 heslo"}, // 18
            {"Issuer", "Kibocs\u00e1t\u00f3", "Emitent", "\u767c\u884c\u4eba", "Vyd\u00e1vaj\u00edc\u00ed org\u00e1n", "Vyd\u00e1vaj\u00faci org\u00e1n"}, // 19
            {"Deadline", "Hat\u00e1rid\u0151", "Termen", "\u671f\u9650", "Term\u00edn", "Term\u00edn"}, // 20
            {"Amount", "\u00d6sszeg", "Sum\u0103", "\u91d1\u984d", "Suma", "Suma"}, // 21
            {"Autofocus", "Autof\u00f3kusz", "Autofocus", "\u81ea\u52d5\u5c0d\u7126", "Autofokus", "Autof\u00f3kus"}, // 22
            {"General", "\u00c1ltal\u00e1nos", "General", "\u4e00\u822c", "V\u0161eobecn\u00e9", "V\u0161eobecn\u00e9"}, // 23
            {"Date", "Kelte", "Data", "\u65e5\u671f", "Datum", "D\u00e1tum"}, // 24
            {"Expiration", "Esed\u00e9kes", "Scadent", "\u904e\u671f", "Datum splatnosti", "D\u00e1tum splatnosti"}, // 25
            {"Reject", "Elutas\u00edt", "Refuz\u0103", "\u62d2\u7d55", "Odm\u00edtnout", "Odmietnu\u0165"}, // 26
            {"Pay", "Fizet", "Pl\u0103te\u015fte", "\u4ed8\u6b3e", "Platba", "Platba"}, // 27
            {"Card number", "K\u00e1rtyasz\u00e1m", "Num\u0103r card", "\u5361\u865f", "\u010c\u00edslo karty", "\u010c\u00edslo karty"}, // 28
            {"Cards stored", "T\u00e1rolt k\u00e1rty\u00e1k", "Carduri \u00eenregistrate", "\u5132\u5b58\u5361\u7247", "Ulo\u017een\u00e9 karty", "Ulo\u017een\u00e9 karty"}, // 29
            {"Save", "Ment\u00e9s", "Salvare", "\u5132\u5b58", "Ulo\u017eit", "Ulo\u017ei\u0165"}, // 30
            {"Do you want to save the given card number?",
                    "K\u00edv\u00e1nja menteni a megadott k\u00e1tyasz\u00e1mot?",
                    "Dori\u0163i s\u0103 salva\u0163i num\u0103rul de card indicat?",
                    "\u662f\u5426\u5132\u5b58\u5361\u7247\u865f\u78bc?",
                    "Ulo\u017e\u00edte udan\u00e9 \u010d\u00edslo karty?",
                    "Ulo\u017e\u00edte udan\u00e9 \u010d\u00edslo karty?"}, // 31
            {"No", "Nem", "Nu", "\u5426", "Ne", "Nie"}, // 32
            {"Yes", "Igen", "Da", "\u662f", "Ano", "\u00c1no"}, // 33
            {"Alias", "Alias", "Alias", "\u5225\u540d", "Alias", "Alias"}, // 34
            {"Expiration (month year)",
                    "Lej\u00e1rati d\u00e1tum (h\u00f3 \u00e9v)",
                    "Data expir\u0103rii (lun\u0103 an)",
                    "\u6709\u6548\u671f\u9650(\u6708 \u5e74)",
                    "Exspira\u010dn\u00ed doba (m\u011bs\u00edc, rok)",
                    "Exspir\u00e1cia (mesiac, rok)"}, // 35
            {"Card CVC/CVV code",
                    "K\u00e1rtya CVC/CVV k\u00f3d",
                    "Codul CVC/CVV al cardului",
                    "\u5361\u7247\u80cc\u5f8c\u4e09\u78bcCVC/CVV",
                    "K\u00f3d karty CVC/CVV",
                    "K\u00f3d karty CVC/CVV"}, // 36
            {"Payment password", "Fizet\u00e9si jelsz\u00f3", "Parol\u0103 pentru plat\u0103", "\u4ea4\u6613\u5bc6\u78bc", "Heslo platby", "Heslo platby"}, // 37
            {"Do you realy want to refuse invoice payment?",
                    "Val\u00f3ban elutas\u00edtja a sz\u00e1mla kifizet\u00e9s\u00e9t?",
                    "Sunte\u0163i sigur c\u0103 dori\u0163i s\u0103 refuza\u0163i plata facturii?",
                    "\u78ba\u5b9a\u8981\u62d2\u7d55\u4ed8\u6b3e\u55ce?",
                    "Opravdu chcete odm\u00edtnout zaplacen\u00ed faktury?",
                    "Skuto\u010dne odmietnete uhradenie fakt\u00fary?"}, // 38
            {"Paid", "Fizetve", "Pl\u0103tit", "\u652f\u4ed8", "Uhrazeno", "Uhraden\u00e9"}, // 39
            {"New card", "\u00daj k\u00e1rtya", "Card nou", "\u65b0\u589e\u5361\u7247", "Nov\u00e1 karta", "Nov\u00e1 karta"}, // 40
            {"Delete", "T\u00f6r\u00f6l", "\u015eterge", "\u522a\u9664", "Vymazat", "Vymaza\u0165"}, // 41
            {"Card data saved.",
                    "K\u00e1rtyaadatok r\u00f6gz\u00edtve.",
                    "Datele cardului sunt \u00eenregistrate.",
                    "\u5361\u7247\u8cc7\u6599\u5df2\u5132\u5b58",
                    "\u00dadaje karty byli ulo\u017eeny.",
                    "\u00dadaje karty s\u00fa ulo\u017een\u00e9"}, // 42
            {"Error!", "Hiba!", "Eroare", "\u932f\u8aa4!", "Chyba!", "Chyba!"}, // 43
            {"Are you sure, you delete CARD_ALIAS card?",
                    "Biztos benne, hogy t\u00f6rli a(z) CARD_ALIAS k\u00e1rty\u00e1t?",
                    "Sunte\u0163i sigur c\u0103 dori\u0163i s\u0103 \u015fterge\u0163i cardul CARD_ALIAS?",
                    "\u78ba\u5b9a\u522a\u9664 CARD_ALIAS \u5361?",
                    "Opravdu chcete vymazat kartu CARD_ALIAS?",
                    "Ste si ist\u00fd, \u017ee vyma\u017eete kartu CARD_ALIAS?"}, // 44
            {"Payment successful", "Sikeres fizet\u00e9s.", "Plat\u0103 finalizat\u0103 cu succes.", "\u4ed8\u6b3e\u6210\u529f", "\u00dasp\u011b\u0161n\u00e1 platba", "\u00daspe\u0161n\u00e1 platba"}, // 45
            {"No items in the list!", "A lista nem tartalmaz t\u00e9telt!", "Lista nu con\u0163ine \u00eenregistr\u0103ri.", "\u5c1a\u7121\u8cc7\u6599", "Seznam neobsahuje \u017e\u00e1dn\u00e9 polo\u017eky!", "Zoznam neobsahuje \u017eiadne polo\u017eky!"}, // 46
            {"11-19 numeric digit needed at card number!",
                    "A k\u00e1rtyasz\u00e1mn\u00e1l 11-19 db sz\u00e1mot adjon meg!",
                    "Num\u0103rul cardului trebuie s\u0103 con\u0163in\u0103 11-19 numere!",
                    "\u5361\u865f\u9700\u70ba11~19\u4f4d\u6578",
                    "Pro \u010d\u00edslo karty udejte 11 - 19 ks \u010d\u00edsel.",
                    "Pre \u010d\u00edslo karty udajte 11 - 19 ks \u010d\u00edsiel."}, // 47
            {"Check code must consist of 3 numeric digits!",
                    "Az ellen\u0151rz\u0151 k\u00f3d pontosan 3 sz\u00e1m lehet!",
                    "Codul de control trebuie s\u0103 con\u0163in\u0103 exact 3 numere!",
                    "\u9a57\u8b49\u78bc\u9700\u70ba3\u4f4d\u6578",
                    "Kontroln\u00ed k\u00f3d mus\u00ed m\u00edt p\u0159esn\u011b 3 \u010d\u00edsla!",
                    "Kontroln\u00fd k\u00f3d mus\u00ed ma\u0165 presne 3 \u010d\u00edsla!"}, // 48
            {"Expiration date must consist of 4 numeric digits!",
                    "A lej\u00e1rati d\u00e1tum pontosan 4 sz\u00e1m lehet!",
                    "Data expir\u0103rii trebuie s\u0103 con\u0163in\u0103 exact 4 numere!",
                    "\u6709\u6548\u671f\u9650\u9700\u70ba4\u4f4d\u6578",
                    "Datum exspirace mus\u00ed m\u00edt p\u0159esn\u011b 4 \u010d\u00edsla!",
                    "D\u00e1tum exspir\u00e1cie mus\u00ed ma\u0165 presne 4 \u010d\u00edsla!"}, // 49
            {"Connection error!\nPlease check the transaction status in the \"Paid invoices\" menu!",
                    "Kapcsol\u00f3d\u00e1si hiba!\nK\u00e9rj\u00fck ellen\u0151rizze a tranzakci\u00f3 sikeress\u00e9g\u00e9t!",
                    "Eroare de conectare!\nV\u0103 rug\u0103m s\u0103 verifica\u0163i dac\u0103 tranzac\u0163ia a avut succes!",
                    "\u9023\u7dda\u932f\u8aa4!\n\u8acb\u6aa2\u67e5\u4ea4\u6613\u6210\u529f\u8207\u5426!",
                    "Chyba p\u0159i p\u0159ip\u00e1jen\u00ed.\nZkontrolujte pros\u00edm statut transakce v bode menu \"Uhrazen\u00e9 faktury\"!",
                    "Chyba pri prip\u00e1jan\u00ed.\nSkontrolujte pros\u00edm \u0161tat\u00fat transakcie v bode menu \"Uhraden\u00e9 fakt\u00fary\"!"}, // 50
            {"iCheque systems are unavailable. Please connect to a WIFI or mobile connection to use the application.",
                    "iCsekk rendszerei el\u00e9rhetetlenek. K\u00e9rem csatlakozzon WIFI-, vagy mobil adath\u00e1l\u00f3zathoz az iCsekk alkalmaz\u00e1s haszn\u00e1lat\u00e1hoz!",
                    "Sistemele PlataMobil nu sunt accesibile. V\u0103 rug\u0103m s\u0103 v\u0103 conecta\u0163i la re\u0163eaua wifi sau accesa\u0163i re\u0163eaua comunica\u0163iei de date mobil\u0103!",
                    "\u7121\u6cd5\u4f7f\u7528Digicheck\u7cfb\u7d71\uff0c\u8acb\u9023\u7ddaWIFI\u6216\u624b\u6a5f\u7db2\u8def\u518d\u4f7f\u7528\u6a21\u7d44",
                    "Syst\u00e9m i\u0160ek nen\u00ed dostupn\u00fd. P\u0159ipojte se pros\u00edm na WiFi, anebo na mobiln\u00ed s\u00ed\u0165, aby jste mohli pou\u017e\u00edvat aplikaci i\u0160ek.",
                    "Syst\u00e9m i\u0160ek nie je dostupn\u00fd. Pripojte sa pros\u00edm na WiFi, alebo mobiln\u00fa sie\u0165, aby ste mohli pou\u017e\u00edva\u0165 aplik\u00e1ciu i\u0160ek."}, // 51
            {"Mobile Payment", "Mobil Fizet\u00e9s", "Plat\u0103 prin telefon mobil", "\u884c\u52d5\u652f\u4ed8", "Platba mobilem", "Platba mobilom"}, // 52
            {"Payment password must consist of 4 numeric digits!",
                    "A fizet\u00e9si jelsz\u00f3 k\u00f6telez\u0151en 4 sz\u00e1mjegy!",
                    "Parola pentru plat\u0103 con\u0163ine 4 numere.",
                    "\u4ea4\u6613\u5bc6\u78bc\u9700\u70ba4\u4f4d\u6578",
                    "Heslo platby mus\u00ed m\u00edt 4 \u010d\u00edslice!",
                    "Heslo platby mus\u00ed ma\u0165 4 \u010d\u00edslice!"}, // 53
            {"Payment unsuccessful!", "Sikertelen fizet\u00e9s!", "Plat\u0103 nereu\u015fit\u0103!", "\u4ed8\u6b3e\u5931\u6557!", "Ne\u00fasp\u011b\u0161n\u00e1 platba!", "Ne\u00faspe\u0161n\u00e1 platba!"}, // 54
            {"Passwords are different!", "Nem egyeznek a jelszavak!", "Parolele nu coincid!", "\u4ea4\u6613\u5bc6\u78bc\u4e0d\u540c", "Hesla se neshoduj\u00ed!", "Hesl\u00e1 sa nezhoduj\u00fa!"}, // 55
            {"1-2 characters should represent a month, so must be between 01-12 range!",
                    "Az els\u0151 2 sz\u00e1m a k\u00e1rtya lej\u00e1rati h\u00f3napot kell hogy tartalmazza, 01 - 12 \u00e9rt\u00e9khat\u00e1rokkal.",
                    "Caracterele 1-2, adic\u0103 luna, poate fi doar o valoare \u00eentre \"01\" \u015fi \"12\"",
                    "1-2\u4f4d\u6578\u70ba\u6708\u4efd\uff0c\u9700\u65bc01~12\u4e4b\u9593!",
                    "Prvn\u00ed 2 \u010d\u00edsla mus\u00ed ozna\u010dovat m\u011bs\u00edc expirace karty, v rozmez\u00ed 01 - 12.",
                    "Prv\u00e9 2 \u010d\u00edsla musia znamena\u0165 mesiac exspir\u00e1cie karty, v rozmedz\u00ed 01 - 12."}, // 56
            {"3-4 characters should represent one of the next 5 years!",
                    "A 3-4. sz\u00e1m a k\u00e1rtya lej\u00e1rati \u00e9vet kell hogy tartalmazza, amely a k\u00f6vetkez\u0151 5 \u00e9v egyike lehet.",
                    "Caracterele 3-4, adic\u0103 anul, poate fi doar o cifr\u0103 din intervalul an curent \u015fi an curent + 5 ani",
                    "3-4\u4f4d\u6578\u70ba\u5e74\u4efd\uff0c\u9700\u65bc5\u5e74\u5167!",
                    "3. - 4. \u010d\u00edslo mus\u00ed ozna\u010dovat rok exspirace karty, mus\u00ed to b\u00fdt jeden z n\u00e1sleduj\u00edc\u00edch 5 let.",
                    "3. - 4. \u010d\u00edslo mus\u00ed ozna\u010dova\u0165 rok exspir\u00e1cie karty, mus\u00ed to by\u0165 jeden z nasleduj\u00facich 5 rokov."}, // 57
            {"Paid", "Fizetve", "Pl\u0103tit", "\u5df2\u4ed8\u6b3e", "Uhrazeno", "Uhraden\u00e9"}, // 58
            {"Incorrect card number", "T\u00e9ves k\u00e1rtyasz\u00e1m", "Num\u0103r de card incorect", "\u5361\u865f\u932f\u8aa4", "Chybn\u00e9 \u010d\u00edslo karty", "Chybn\u00e9 \u010d\u00edslo karty"}, // 59
            {"Content to be displayed is inaccessible!\nPlease contact iCheque customer service:\ninfo@support.example",
                    "A megjelen\u00edtend\u0151 tartalom nem el\u00e9rhet\u0151!\nK\u00e9rem \u00e9rtes\u00edtse a iCsekk \u00fcgyf\u00e9lszolg\u00e1latot:\ninfo@support.example",
                    "Informa\u0163iile solicitate nu sunt disponibile!\nV\u0103 rug\u0103m contacta\u0163i serviciul de clien\u0163i PlataMobil:\ninfo@support.example",
                    "\u6b64\u9801\u9762\u4e0d\u5141\u8a31\u88ab\u8a2a\u554f! \u8acb\u806f\u7d61Digiseckk\u5ba2\u6236\u670d\u52d9:\ninfo@support.example",
                    "Obsah, kter\u00fd m\u00e1 b\u00fdt zobrazen, nen\u00ed dostupn\u00fd.\nKontaktujte pros\u00edm z\u00e1kaznick\u00e9 centrum i\u0160ek:\ninfo@helpdesk.example",
                    "Obsah, ktor\u00fd m\u00e1 by\u0165 zobrazen\u00fd, nie je dostupn\u00fd.\nKontaktujte pros\u00edm z\u00e1kazn\u00edcke centrum i\u0160ek:\ninfo@helpdesk.example"}, // 60
            {"Name already exists, duplication is not allowed!",
                    "A n\u00e9v m\u00e1r l\u00e9tezik, duplik\u00e1l\u00e1sa nem megengedett!",
                    "Nume este deja \u00eenregistrat, duplicatul nu este permis.",
                    "\u5df2\u6709\u76f8\u540c\u5225\u540d\uff0c\u4e0d \u53ef\u91cd\u8907\u53d6\u540d!",
                    "Toto jm\u00e9no u\u017e bylo pou\u017eito, duplikace nen\u00ed povolen\u00e1!",
                    "Toto meno u\u017e bolo pou\u017eit\u00e9, duplik\u00e1cia nie je povolen\u00e1!"}, // 61
            {"Incorrect Alias", "Hib\u00e1s alias", "Alias gre\u015fit", "\u5225\u540d\u932f\u8aa4", "Chybn\u00e9 alias", "Chybn\u00e9 alias"}, // 62
            {"Enter card data manually",
                    "K\u00e1rtya adatok k\u00e9zi bevitele",
                    "Introducerea manual\u0103 a datelor cardului",
                    "\u624b\u52d5\u8f38\u5165\u5361\u7247\u8cc7\u6599",
                    "Ru\u010dn\u00ed zad\u00e1n\u00ed \u00fadaj\u016f karty",
                    "Ru\u010dn\u00e9 zadanie \u00fadajov karty"}, // 63
            {"Scan card data from QR",
                    "K\u00e1rtya adatok QR-b\u00f3l olvas\u00e1sa",
                    "Citirea datelor cardului prin codul QR",
                    "\u6383\u63cfQR code\u4e0a\u7684\u5361\u7247\u8cc7\u6599",
                    "Na\u010dten\u00ed \u00fadaj\u016f karty z QR",
                    "Na\u010d\u00edtanie \u00fadajov karty z QR"}, // 64
            {"The scanned QR contains no card data",
                    "A beolvasott QR k\u00f3d nem tartalmaz k\u00e1rya adatokat!",
                    "Codul QR descifrat nu con\u0163ine date de card!",
                    "\u6383\u63cf\u7684QR code\u4e2d\u6c92\u6709\u5305\u542b\u5361\u7247\u8cc7\u6599",
                    "Na\u010dten\u00fd QR k\u00f3d neobsahuje \u00fadaje karty",
                    "Na\u010d\u00edtan\u00fd QR k\u00f3d neobsahuje \u00fadaje karty"}, // 65
            {"Cards", "Bankk\u00e1rty\u00e1k", "Carduri bancare", "\u5361\u7247\u8cc7\u6599", "Bankov\u00e9 karty", "Bankov\u00e9 karty"}, // 66
            {"Set View", "Megjelen\u00edt\u00e9s", "Vizualizare", "\u4ecb\u9762\u8a2d\u5b9a", "Nastavit zobrazen\u00ed", "Nastavi\u0165 zobrazenie"}, // 67
            {"Font size", "Bet\u0171m\u00e9ret", "M\u0103rimea caracterelor", "\u5b57\u9ad4\u5927\u5c0f", "Velikost p\u00edsma", "Ve\u013ekos\u0165 p\u00edsma"}, // 68
            {"Invoice code reading",
                    "Sz\u00e1mlak\u00f3d beolvas\u00e1s",
                    "Citirea codului facturii",
                    "\u8b80\u53d6\u5e33\u55ae\u689d\u78bc",
                    "Na\u010dten\u00ed k\u00f3du faktury",
                    "Na\u010d\u00edtanie k\u00f3du fakt\u00fary"}, // 69
            {"Decoding", "Dek\u00f3dol\u00e1s", "Decodare", "\u89e3\u78bc\u4e2d", "Dek\u00f3dov\u00e1n\u00ed", "Dek\u00f3dovanie"}, // 70
            {"Connecting", "Kapcsol\u00f3d\u00e1s", "Conectare", "\u9023\u7dda\u4e2d", "P\u0159ip\u00e1jen\u00ed", "Prip\u00e1janie"}, // 71
            {"Accept", "Elfogad", "Accept\u0103", "\u63a5\u53d7", "P\u0159ijat\u00e9", "Prijat\u00e9"}, // 72
            {"Coupon code", "Kupon k\u00f3d", "Coupon code", "Coupon code", "Coupon code", "Coupon code"}, // 73
            {"Registration", "Regisztr\u00e1ci\u00f3", "\u00eenregistrare", "\u8a3b\u518a", "Registrace", "Registr\u00e1cia"}, // 74
            {"Navigation buttons", "Navig\u00e1ci\u00f3s gombok", "Butoane pentru navigare", "\u5c0e\u89bd\u6309\u9215", "Naviga\u010dn\u00ed tla\u010d\u00edtka", "Naviga\u010dn\u00e9 tla\u010d\u00edtka"}, // 75
            {"Unsuccessful refusal", "Sikertelen elutas\u00edt\u00e1s", "Unsuccessful refusal", "Unsuccessful refusal", "Unsuccessful refusal", "Unsuccessful refusal"}, // 76
            {"Contact choice", "N\u00e9vjegy v\u00e1laszt\u00e1s", "Contact choice", "Contact choice", "Contact choice", "Contact choice"}, // 77
            {"The payment password must consist of 4 numeric characters.",
                    "A fizet\u00e9si jelsz\u00f3 k\u00f6telez\u0151en 4 sz\u00e1mb\u00f3l kell hogy \u00e1lljon.",
                    "Parola de plat\u0103 trebuie s\u0103 fie format\u0103 din patru numere.",
                    "\u4ea4\u6613\u5bc6\u78bc\u9700\u70ba4\u4f4d\u6578",
                    "Platebn\u00ed heslo mus\u00ed m\u00edt 4 \u010d\u00edsla",
                    "Platobn\u00e9 heslo mus\u00ed ma\u0165 4 \u010d\u00edsla"}, // 78
            {"Services", "Szolg\u00e1ltat\u00e1sok", "Servicii", "\u670d\u52d9", "Slu\u017eby", "Slu\u017eby"}, // 79
            {"Provider selection",
                    "Szolg\u00e1ltat\u00f3 kiv\u00e1laszt\u00e1sa",
                    "Selectarea furnizorului de servicii",
                    "\u9009\u62e9\u79fb\u52a8\u670d\u52a1\u5546",
                    "Zvolen\u00ed (mobiln\u00edho) oper\u00e1tora",
                    "Zvolenie (mobiln\u00e9ho) oper\u00e1tora"}, // 80
            {"Product selection", "term\u00e9k kiv\u00e1laszt\u00e1sa", "Selectarea produselor", "\u9009\u62e9\u4ea7\u54c1", "zvolen\u00ed produktu", "zvolenie produktu"}, // 81
            {"Mobile number", "Telefonsz\u00e1m", "Numar de telefon", "\u624b\u673a\u53f7\u7801", "Telefonn\u00ed \u010d\u00edslo", "Telef\u00f3nne \u010d\u00edslo"}, // 82
            {"Top Up amount:",
                    "Felt\u00f6ltend\u0151 \u00f6sszeg:",
                    "Valoarea creditului:",
                    "\u5145\u503c\u91d1\u989d:",
                    "Suma, kter\u00e1 m\u00e1 b\u00fdt p\u0159ips\u00e1na:",
                    "Suma, ktor\u00e1 m\u00e1 by\u0165 prip\u00edsan\u00e1:"}, // 83
            {"Password", "Jelsz\u00f3 kezel\u00e9s", "Gestionare parol\u0103", "\u5bc6\u78bc\u8a2d\u5b9a", "Heslo", "Heslo"}, // 84
            {"Look and Language", "N\u00e9zet \u00e9s nyelv", "Vizualizare \u015fi limb\u0103", "\u4ecb\u9762\u53ca\u8a9e\u7cfb", "N\u00e1hled a jazyk", "N\u00e1h\u013ead a jazyk"}, // 85
            {"Notification", "\u00c9rtes\u00edt\u00e9s", "\u00cen\u015ftiin\u0163are", "\u901a\u77e5", "Ozn\u00e1men\u00ed", "Ozn\u00e1menie"}, // 86
            {"General Terms and Conditions",
                    "\u00c1ltal\u00e1nos Szerz\u0151d\u00e9si Felt\u00e9telek",
                    "Condi\u0163ii Generale de Contractare",
                    "\u4e00\u822c\u689d\u6b3e\u53ca\u7d30\u5247",
                    "V\u0161eobecn\u00e9 smluvn\u00ed podm\u00ednky",
                    "V\u0161eobecn\u00e9 zmluvn\u00e9 podmienky"}, // 87
            {"Change password", "Fizet\u00e9si jelsz\u00f3 csere", "Schimbarea parolei de achitare", "\u5bc6\u78bc\u8a2d\u5b9a", "Zm\u011bna platebn\u00edho hesla", "Zmena platobn\u00e9ho hesla"}, // 88
            {"Forgotten password",
                    "Elfelejtett fizet\u00e9si jelsz\u00f3",
                    "Parol\u0103 de plat\u0103 uitat\u0103",
                    "\u5fd8\u8a18\u5bc6\u78bc",
                    "Zapomenut\u00e9 heslo",
                    "Zabudnut\u00e9 heslo"}, // 89
            {"On my own number", "Saj\u00e1t telefonsz\u00e1mra", "Numarul dumneavoastra de telefon", "\u5145\u503c\u81ea\u5df1\u7684\u624b\u673a\u53f7\u7801", "Na vlastn\u00ed telefonn\u00ed \u010d\u00edslo", "Na vlastn\u00e9 telef\u00f3nne \u010d\u00edslo"}, // 90
            {"Language", "Nyelv", "Limb\u0103", "\u8a9e\u7cfb", "Jazyk", "Jazyk"}, // 91
            new String[0], // 92
            {"Set request", "Lek\u00e9rdez\u00e9s be\u00e1ll\u00edt\u00e1sa", "Interogare", "\u8a3b\u518a\u8cc7\u6599", "Nastaven\u00ed vyhled\u00e1v\u00e1n\u00ed", "Nastavenie vyh\u013ead\u00e1vania"}, // 93
            {"Mobile number (ex. 201234567):",
                    "Telefonsz\u00e1m (pl. 201234567):",
                    "Numar de telefon (ex. 201234567):",
                    "\u624b\u673a\u53f7\u7801(\u5982 201234567):",
                    "Telefonn\u00ed \u010d\u00edslo (nap\u0159. 201234567):",
                    "Telef\u00f3nne \u010d\u00edslo (napr. 201234567):"}, // 94
            {"Mobile number confirmation:",
                    "Telefonsz\u00e1m megism\u00e9tl\u00e9se:",
                    "Verificare numar de telefon:",
                    "\u91cd\u590d\u8f93\u5165\u624b\u673a\u53f7\u7801",
                    "Zopakov\u00e1n\u00ed telefonn\u00edho \u010d\u00edsla:",
                    "Zopakovanie telef\u00f3nneho \u010d\u00edsla:"}, // 95
            {"In case of forgotten password, you can set a new one by reinstalling the application.\nAfter reinstall, card data must be reentered.\nAre you sure to reinstall the application?",
                    "Ha elfelejtette fizet\u00e9si jelszav\u00e1t, az alkalmaz\u00e1s \u00fajratelep\u00edt\u00e9s\u00e9vel tud \u00faj jelsz\u00f3t be\u00e1ll\u00edtani.\nAz \u00fajratelep\u00edt\u00e9st k\u00f6vet\u0151en a k\u00e1rtyaadatokat \u00fajra kell r\u00f6gz\u00edtenie.\nBiztos benne, hogy \u00fajra szeretn\u00e9 telep\u00edteni az alkalmaz\u00e1st?",
                    "Dac\u0103 v-a\u0163i uitat parola de plat\u0103, prin reinstalarea aplica\u0163iei pute\u0163i seta o parol\u0103 nou\u0103.\nDup\u0103 reinstalare, datele cardului trebuie \u00eenregistrate din nou.\nSunte\u0163i sigur c\u0103 dori\u0163i s\u0103 reinstala\u0163i aplica\u0163ia?",
                    "\u82e5\u60a8\u5fd8\u8a18\u5bc6\u78bc\uff0c\u53ef\u4ee5\u91cd\u65b0\u5b89\u88dd\u6a21\u7d44\u3002\u91cd\u65b0\u5b89\u88dd\u6a21\u7d44\u5f8c\uff0c\u5361\u7247\u8cc7\u6599\u9700\u91cd\u65b0\u8f38 \u5165\u3002\u662f\u5426\u8981\u91cd\u65b0\u5b89\u88dd\u6a21\u7d44?",
                    "Pokud jste zapomenuli heslo platby, nov\u00e9 heslo si m\u016f\u017eete nastavit p\u0159einstalac\u00ed aplikace.\nPo p\u0159einstalaci mus\u00edte znovu ulo\u017eit \u00fadaje karty.\nOpravdu chcete p\u0159einstalovat aplikaci?",
                    "Ak ste zabudli heslo platby, nov\u00e9 heslo si m\u00f4\u017eete nastavi\u0165 prein\u0161tal\u00e1ciou aplik\u00e1cie.\nPo rein\u0161tal\u00e1cii mus\u00edte znovu ulo\u017ei\u0165 \u00fadaje karty.\nNaozaj chcete prein\u0161talova\u0165 aplik\u00e1ciu?"}, // 96
            {"Do you want to reactivate the App to set a new password?\nYour invoices and payments will remain intact.\nYou templates and bank card information will be deleted however.\n \nDo you want to proceed?",
                    "\u00dajra szeretn\u00e9 aktiv\u00e1lni az alkalmaz\u00e1st annak \u00e9rdek\u00e9ben, hogy \u00faj jelsz\u00f3t adhasson meg?\nA kifizetett \u00e9s feldolgoz\u00e1s alatt \u00e1ll\u00f3 sz\u00e1ml\u00e1k nem vesznek el.\nUgyanakkor a sablonok, amelyeket l\u00e9trehozott \u00e9s az egyes bankk\u00e1rty\u00e1k sz\u00e1mai t\u00f6rl\u0151dnek.\n \nFolytatja?",
                    "Dori\u0163i s\u0103 reactiva\u0163i aplica\u0163ia \u00een vederea indic\u0103rii unei parole noi?\nFacturile achitate sau \u00een curs de procesare nu vor pierde.\n\u00cen acela\u015fi timp, modelele realizate de dumnevoastr\u0103, respectiv numerele cardurilor bancare vor fi \u015fterse.\n \nDori\u0163i s\u0103 continua\u0163i?",
                    "\u82e5\u60a8\u5fd8\u8a18\u5bc6\u78bc\uff0c\u53ef \u91cd\u65b0\u5b89\u88dd\u6a21\u7d44\u4e26\u8a2d\u5b9a\u65b0\u5bc6\u78bc\u3002\u91cd\u65b0\u5b89\u88dd\u5f8c\u60a8\u7684\u5e33\u55ae\u53ca\u4ea4\u6613\u8cc7\u6599\u5c07\u88ab\u4fdd\u5b58\uff0c\u5e33\u55ae\u7bc4\u672c\u53ca\u5361\u7247\u8cc7\u6599\u5c07\u6703\u88ab\u522a\u9664\uff0c\u78ba\u5b9a\u8981\u7e7c\u7e8c?",
                    "Chcete znovu aktivovat aplikaci, aby jste mohli zadat nov\u00e9 heslo?\nUhrazen\u00e9 a pr\u00e1v\u011b zpracov\u00e1van\u00e9 faktury se neztrat\u00ed.\n\u0160ablony, kter\u00e9 byli vytvo\u0159eny a \u010d\u00edsla jednotliv\u00fdch bankovn\u00edch karet budou v\u0161ak vymaz\u00e1ny.\n \nChcete pokra\u010dovat?",
                    "Chcete op\u00e4tovne aktivova\u0165 aplik\u00e1ciu, aby ste mohli zada\u0165 nov\u00e9 heslo?\nUhraden\u00e9 a pr\u00e1ve spracov\u00e1van\u00e9 fakt\u00fary sa nestratia.\n\u0160abl\u00f3ny, ktor\u00e9 boli vytvoren\u00e9 a \u010d\u00edsla jednotliv\u00fdch bankov\u00fdch kariet bud\u00fa v\u0161ak vymazan\u00e9.\n \nChcete pokra\u010dova\u0165?"}, // 97
            {"We received your reinstall request!\nYou will soon get the SMS needed for reinstallation.\nIf you open it, the application will be downloaded, and can be reinstalled.\nDuring reinstalling please choose overwrite the app!\nAfter selecting Ok button this app will be terminated!",
                    "\u00dajratelep\u00edt\u00e9si k\u00e9relm\u00e9t fogadtuk!\nHamarosan meg\u00e9rkezik az \u00fajratelep\u00edt\u00e9shez sz\u00fcks\u00e9ges SMS, melyet megnyitva az alkalmaz\u00e1s let\u00f6lt\u0151dik \u00e9s \u00fajratelep\u00edtheti azt.\nAz \u00fajratelep\u00edt\u00e9s sor\u00e1n k\u00e9rem v\u00e1lassza az alkalmaz\u00e1s fel\u00fcl\u00edr\u00e1s\u00e1t!\nAz OK gomb megnyom\u00e1sa ut\u00e1n automatikusan kil\u00e9p az alkalmaz\u00e1sb\u00f3l!",
                    "Cererea dumneavoastr\u0103 de reinstalare a fost procesat\u0103!\n\u00cen cur\u00e2nd ve\u0163i primi mesajul necesar reinstal\u0103rii prin deschiderea c\u0103ruia aplica\u0163ia se descarc\u0103 \u015fi o pute\u0163i reinstala.\nPe parcursul reinstal\u0103rii v\u0103 rug\u0103m alege\u0163i suprascrierea aplica\u0163iei!\nDup\u0103 ap\u0103sarea butonului OK ve\u0163i ie\u015fi automat din aplica\u0163ie!",
                    "\u78ba\u8a8d\u91cd\u65b0\u5b89\u88dd!\n\u60a8\u5c07\u6536\u5230\u91cd\u65b0\u5b89\u88dd\u4e4b\u8a0a\u606f\u3002\u958b\u555f\u5f8c\u5373\u53ef\u91cd\u65b0\u5b89\u88dd\u6a21\u7d44\u3002\u5b89\u88dd\u6642\uff0c\u8acb\u9078\u64c7\u8986\u84cb\u820a\u6a21\u7d44!\n\u9078\u64c7\"\u662f\"\u6309\u9215\u5f8c\uff0c\u5c07\u95dc\u9589\u6a21\u7d44\u3002",
                    "Va\u0161i \u017e\u00e1dost o p\u0159einstalov\u00e1n\u00ed jsme p\u0159ijali!\nBrzy dostanete SMS pot\u0159ebnou na p\u0159einstalov\u00e1n\u00ed, po jej\u00ed otev\u0159en\u00ed bude aplikace k dispozici na sta\u017een\u00ed a m\u016f\u017eete ji p\u0159einstalovat.\nB\u011bhem p\u0159einstalov\u00e1n\u00ed si zvolte p\u0159epsan\u00ed aplikace!\nPo stla\u010den\u00ed tla\u010d\u00edtka OK automaticky ukon\u010d\u00edte aplikaci!",
                    "Va\u0161u \u017eiados\u0165 o prein\u0161talovanie sme prijali!\n\u010coskoro dostanete SMS potrebn\u00fa na prein\u0161talovanie, po jej otvoren\u00ed bude aplik\u00e1cia k dispoz\u00edcii na stiahnutie a m\u00f4\u017eete ju prein\u0161talova\u0165.\nPo\u010das prein\u0161talovania si zvo\u013ete prep\u00edsanie aplik\u00e1cie!\nPo stla\u010den\u00ed tla\u010d\u00edtka OK automaticky ukon\u010d\u00edte aplik\u00e1ciu!"}, // 98
            {"Registration failed!\nPlease restart the application, and register again!",
                    "A regisztr\u00e1ci\u00f3 sikertelen!\nK\u00e9rem ind\u00edtsa \u00fajra az alkalmaz\u00e1st \u00e9s regisztr\u00e1ljon \u00fajra!",
                    "\u00cenregistrarea nu a avut succes.\nV\u0103 rug\u0103m s\u0103 porni\u0163i din nou aplica\u0163ia \u015fi s\u0103 v\u0103 \u00eenregistra\u0163i din nou!",
                    "\u8a3b\u518a\u5931\u6557!\n\u8acb\u91cd\u65b0\u958b\u555f\u6a21\u7d44\uff0c\u518d\u6b21\u8a3b\u518a!",
                    "Ne\u00fasp\u011b\u0161n\u00e1 registrace!\nRestartujte pros\u00edm aplikaci a registrujte se znovu!",
                    "Ne\u00faspe\u0161n\u00e1 registr\u00e1cia!\nRe\u0161tartujte pros\u00edm aplik\u00e1ciu a registrujte sa znovu!"}, // 99
            {"Please, carefully enter the mobile number, because correction is not possible after successful payment.",
                    "K\u00e9rj\u00fck, fokozott figyelemmel adja meg a telefonsz\u00e1mot, mert a sikeres fizet\u00e9st k\u00f6vet\u0151en nincs m\u00f3d a jav\u00edt\u00e1sra!",
                    "Va rugam sa acordati atentie deosebita numarului de telefon, deoarece transmiterea acestuia nu poate fi ulterior corectata.",
                    "\u8f93\u5165\u53f7\u7801\u65f6\u8bf7\u6ce8\u610f\uff0c\u56e0\u5145\u503c\u540e\u65e0\u6cd5\u4fee\u6539\u3002",
                    "Zad\u00e1n\u00ed telefonn\u00edho \u010d\u00edsla v\u011bnujte pros\u00edm zv\u00fd\u0161enou pozornost, proto\u017ee po p\u0159evodu u\u017e oprava nen\u00ed mo\u017en\u00e1!",
                    "Udaniu telef\u00f3nneho \u010d\u00edsla venujte pros\u00edm zv\u00fd\u0161en\u00fa pozornos\u0165, preto\u017ee po prevode u\u017e oprava nie je mo\u017en\u00e1!"}, // 100
            {"Please enter a 4 digit payment password!",
                    "K\u00e9rem adjon meg egy 4 sz\u00e1mjegy\u0171 fizet\u00e9si jelsz\u00f3t!",
                    "V\u0103 rug\u0103m s\u0103 introduce\u0163i o parol\u0103 de plat\u0103 format\u0103 din 4 cifre!",
                    "\u8acb\u8f38\u51654\u4f4d\u6578\u7684\u4ea4\u6613\u5bc6\u78bc",
                    "Zadejte pros\u00edm alespo\u0148 jedno 4 m\u00edstn\u00ed platebn\u00ed heslo!",
                    "Zadajte pros\u00edm aspo\u0148 jedno 4 miestne platobn\u00e9 heslo!"}, // 101
            {"This password will need to be used for each payment transaction.\nYou can change the password later if you wish.",
                    "A tov\u00e1bbiakban ezt a jelsz\u00f3t kell haszn\u00e1lnia fizet\u00e9skor,\nde k\u00e9s\u0151bb meg is v\u00e1ltoztathatja.",
                    "\u00cen continuare ve\u0163i folosi aceast\u0103 parol\u0103 la efectuarea pl\u0103\u0163ilor, dar ulterior o pute\u0163i schimba",
                    "\u8a2d\u5b9a\u5b8c\u6210\u5f8c\uff0c\u6240\u6709\u4ea4\u6613\u5fc5\u9808\u8f38\u5165\u6b64\u4ea4\u6613\u5bc6\u78bc\uff0c\u82e5\u6709\u9700\u8981\uff0c\u65e5\u5f8c\u4e5f\u53ef\u81ea\u884c\u4fee\u6539\u5bc6\u78bc\u3002",
                    "Toto heslo mus\u00edte pou\u017e\u00edvat p\u0159i platb\u00e1ch, pozd\u011bji ho v\u0161ak m\u016f\u017eete zm\u011bnit.",
                    "Toto heslo mus\u00edte pou\u017e\u00edva\u0165 pri platb\u00e1ch, nesk\u00f4r ho v\u0161ak m\u00f4\u017eete zmeni\u0165."}, // 102
            {"Please send \"icsekk code${provider}${mode}\" phrase to the mobile number +36201110000 and you can find the above data in the answer SMS. It is a normal tariff SMS.",
                    "Az adatok lek\u00e9r\u00e9s\u00e9hez k\u00e9rem k\u00fcldje el SMS-ben az \"icsekk kod${provider}${mode}\" sz\u00f6veget a 06201110000-es sz\u00e1mra, \u00e9s az erre \u00e9rkez\u0151 v\u00e1lasz \u00fczenetben megtal\u00e1lja a fenti adatokat! Az SMS NORM\u00c1L d\u00edjas.",
                    "Pentru interogarea datelor v\u0103 rug\u0103m s\u0103 ne trimite\u0163i prin SMS textul \u201ecod icsekk${provider}${mode}\u201d la num\u0103rul de telefon +36201110000, \u015fi \u00een r\u0103spunsul primit la acest mesaj ve\u0163i g\u0103si datele indicate mai sus! SMS-ul este cu tarif normal.",
                    "\u4e3a\u4e86\u83b7\u53d6\u6570\u636e\uff0c\u8bf7\u628a icsekk kod${provider}${mode} \u6587\u5b57\u7684\u77ed\u4fe1\u53d1\u9001\u523006201110000\u7684\u53f7\u7801\u3002\u6211\u4eec\u5c06\u56de\u4fe1\u53d1\u7ed9\u60a8\u6570\u636e\u3002\u77ed\u4fe1\u4e3a\u6807\u51c6\u6536\u8d39\u3002",
                    "Na z\u00edsk\u00e1n\u00ed \u00fadaj\u016f ode\u0161lete pros\u00edm v SMS zpr\u00e1v\u011b text -icsekk kod${provider}${mode}- na telefonn\u00ed \u010d\u00edslo 06201110000, v zpr\u00e1v\u011b, kterou dostanete jako odpov\u011b\u010f, najdete v\u00fd\u0161e uveden\u00e9 \u00fadaje! SMS m\u00e1 B\u011a\u017dN\u00dd TARIF.",
                    "Na z\u00edskanie \u00fadajov odo\u0161lite pros\u00edm v SMS spr\u00e1ve text -icsekk kod${provider}${mode}- na telef\u00f3nne \u010d\u00edslo 06201110000, v spr\u00e1ve, ktor\u00fa dostanete ako odpove\u010f, n\u00e1jdete vy\u0161\u0161ie uveden\u00e9 \u00fadaje! SMS m\u00e1 BE\u017dN\u00da TARIFU."}, // 103
            {"Go to end", "V\u00e9g\u00e9re", "Sf\u00e2r\u015fit", "\u5230\u6700\u5f8c", "Na konec", "Na koniec"}, // 104
            {"Activation", "Aktiv\u00e1l\u00e1s", "Activarea", "\u6fc0\u6d3b", "Aktivace", "Aktiv\u00e1cia"}, // 105
            {"Confirm", "Ism\u00e9telje meg", "Repeta\u0163i parola", "\u78ba\u8a8d\u65b0\u5bc6\u78bc", "Potvrdit", "Potvrdi\u0165"}, // 106
            {"Store", "T\u00e1rol", "Stocare", "\u5132\u5b58", "Ulo\u017eit", "Ulo\u017ei\u0165"}, // 107
            {"Capture", "R\u00f6gz\u00edt", "\u00cenregistrare", "\u8b80\u53d6", "Zaznamenat", "Zaznamena\u0165"}, // 108
            {"Please enter data, received in SMS",
                    "Aktiv\u00e1l\u00e1shoz k\u00e9rem adja meg az sms-ben kapott adatokat",
                    "Pentru activare v\u0103 rug\u0103m indica\u0163i datele primite prin SMS!",
                    "\u8bf7\u8f93\u5165\u77ed\u4fe1\u6536\u5230\u7684\u6fc0\u6d3b\u4fe1\u606f",
                    "Na aktivaci zadejte pros\u00edm \u00fadaje, kter\u00e9 jste dostali v sms zpr\u00e1v\u011b",
                    "Na aktiv\u00e1ciu zadajte pros\u00edm \u00fadaje, ktor\u00e9 ste dostali v sms spr\u00e1ve"}, // 109
            {"Activation code", "Aktiv\u00e1l\u00f3 k\u00f3d", "Cod de activare", "\u6fc0\u6d3b\u7801", "Aktiva\u010dn\u00ed k\u00f3d", "Aktiva\u010dn\u00fd k\u00f3d"}, // 110
            {"Password", "Jelsz\u00f3", "Parola", "\u5bc6 \u78bc", "Heslo", "Heslo"}, // 111
            {"This phone does not support using camera!",
                    "A telefon nem t\u00e1mogatja a kamera haszn\u00e1lat\u00e1t!",
                    "Telefonul nu sus\u0163ine folosirea camerei!",
                    "\u6b64\u624b\u6a5f\u4e0d\u652f\u63f4\u4f7f\u7528\u76f8\u6a5f!",
                    "Telefon nepodporuje pou\u017e\u00edv\u00e1n\u00ed kamery!",
                    "Telef\u00f3n nepodporuje pou\u017e\u00edvanie kamery!"}, // 112
            {"Data reading unsuccessful, please try again!\nImportant conditions of photography:\n- appropriate, shadowless lighting;\n- sharp visibility of QR code in field of vision of the camera;\n- moveless phone, until appearing of 'Decoding' caption;\n- foldless invoice;\nCustomer service: 06 20 555-0100",
                    "Az adatok beolvas\u00e1sa sikertelen, k\u00e9rem ism\u00e9telje meg!\nF\u00e9nyk\u00e9pez\u00e9s fontos k\u00f6r\u00fclm\u00e9nyei:\n- megfelel\u0151, \u00e1rny\u00e9kmentes megvil\u00e1g\u00edt\u00e1s;\n- a k\u00f3d \u00e9les l\u00e1that\u00f3s\u00e1ga a kamera l\u00e1t\u00f3ter\u00e9ben;\n- a telefon mozdulatlans\u00e1ga a 'Dek\u00f3dol\u00e1s' felirat megjelen\u00e9s\u00e9ig;\n- a sz\u00e1mla gy\u0171r\u0151d\u00e9smentess\u00e9ge;\n\u00dcgyf\u00e9lszolg\u00e1lat: 06 20 555-0100",
                    "Citirea datelor nu a avut succes, v\u0103 rug\u0103m s\u0103 repeta\u0163i!\nDetalii importante ale fotografierii:\n- iluminare corespunz\u0103toare f\u0103r\u0103 umbre;\n- vizibilitatea clar\u0103 a codului \u00een dreptul camerei;\n- stabilitatea telefonului p\u00e2n\u0103 la apari\u0163ia textului \u201eDecodare\u201d;\n- factur\u0103 f\u0103r\u0103 \u00eencre\u0163ituri;\nRela\u0163ii cu clien\u0163i: 0040 700 000000",
                    "\u8cc7\u6599\u8b80\u53d6\u5931\u6557\uff0c\u8acb\u518d\u8a66\u4e00\u6b21!\n\u62cd\u7167\u7684\u8981\u7d20\uff1a\n- \u5149\u7dda\u660e\u4eae\u7121\u9670\u5f71;\n- \u76f8\u6a5f\u756b\u9762\u4e2d\u80fd\u6e05\u6670\u986f\u793a QR Code;\n- \u89e3\u6790\u4e2d\u52ff\u6643\u52d5\uff0c\u76f4\u5230\u51fa\u73fe\"\u89e3\u78bc\"\u63d0\u793a;\n- \u52ff\u647a\u758a\u767c\u7968;\n\u5ba2\u670d\u96fb\u8a71\uff1a06 20555-0100",
                    "Na\u010dten\u00ed \u00fadaj\u016f bylo ne\u00fasp\u011b\u0161n\u00e9, pros\u00edm, zopakujte \u00fakon!\nD\u016fle\u017eit\u00e9 okolnosti fotografov\u00e1n\u00ed:\n- vhodn\u00e9 osv\u011btlen\u00ed bez st\u00edn\u016f,\n- ostr\u00e1 viditelnost QR k\u00f3du v zorn\u00e9m poli kamery,\n- nehybnost telefonu, a\u017e dokud se nezobraz\u00ed n\u00e1pis \"Dek\u00f3dov\u00e1n\u00ed\",\n- nezma\u010dkan\u00e1 faktura,\nZ\u00e1kaznick\u00e9 centrum: 06 20 555-0100",
                    "Na\u010d\u00edtanie \u00fadajov bolo ne\u00faspe\u0161n\u00e9, pros\u00edm, zopakujte \u00fakon!\nD\u00f4le\u017eit\u00e9 okolnosti fotografovania:\n- vhodn\u00e9 osvetlenie bez tie\u0148ov,\n- ostr\u00e1 vidite\u013enos\u0165 QR k\u00f3du v zornom poli kamery,\n- nehybnos\u0165 telef\u00f3nu, a\u017e k\u00fdm sa nezobraz\u00ed n\u00e1pis \"Dek\u00f3dovanie\",\n- nepokr\u010den\u00e1 fakt\u00fara,\nZ\u00e1kazn\u00edcke centrum: 06 20 555-0100"}, // 113
            {"When querying 'Paid invoices', the last",
                    "A 'Kifizetett sz\u00e1ml\u00e1k' lek\u00e9rdez\u00e9sekor az utols\u00f3",
                    "La interogarea \u201eFacturilor achitate\u201d vor ap\u0103rea datele ultimelor",
                    "\u7576\u67e5\u8a62\"\u5df2\u652f\u4ed8\u5e33\u55ae\"\u6642\uff0c",
                    "P\u0159i vyhled\u00e1v\u00e1n\u00ed \"Uhrazen\u00fdch faktur\" budou zobrazeny \u00fadaje posledn\u00edch",
                    "Pri vyh\u013ead\u00e1van\u00ed \"Uhraden\u00fdch fakt\u00far\" bud\u00fa zobrazen\u00e9 \u00fadaje posledn\u00fdch"}, // 114
            {"Phone numbers are different!", "A telefonsz\u00e1mok nem egyeznek!", "Numerele de telefon nu corespund!", "\u7535\u8bdd\u53f7\u7801\u4e0d\u5bf9", "Telefonn\u00ed \u010d\u00edsla se neshoduj\u00ed!", "Telef\u00f3nne \u010d\u00edsla sa nezhoduj\u00fa!"}, // 115
            {"transactions data should be rendered.", "tranzakci\u00f3 adatai jelenjenek meg.", "tranzac\u0163ii.", "\u5c07\u986f\u793a\u6700\u65b0\u4e00\u7b46\u4ea4\u6613", "transakc\u00ed.", "transakci\u00ed."}, // 116
            {"Query modification", "Lek\u00e9rdez\u00e9s m\u00f3dos\u00edt\u00e1s", "Modificarea interog\u0103rii", "\u67e5\u8a62\u4fee\u6539", "Zm\u011bna vyhled\u00e1v\u00e1n\u00ed", "Zmena vyh\u013ead\u00e1vania"}, // 117
            {"Query parameter is successfully modified",
                    "Lek\u00e9rdez\u00e9s param\u00e9tert sikeresen megv\u00e1ltoztatta!",
                    "Parametrul interog\u0103rii modificat cu succes!",
                    "\u67e5\u8a62\u53c3\u6578\u4fee\u6539\u6210\u529f",
                    "\u00dasp\u011b\u0161n\u011b jste zm\u011bnili parametry vyhled\u00e1v\u00e1n\u00ed!",
                    "\u00daspe\u0161ne ste zmenili parametre vyh\u013ead\u00e1vania!"}, // 118
            {"Parameter modification", "Param\u00e9ter m\u00f3dos\u00edt\u00e1s", "Modificarea parametrului", "\u4fee\u6539\u53c3\u6578", "Zm\u011bny parametr\u016f", "Zmena parametrov"}, // 119
            {"Parameter value is mandatory,\n1 - 50 is allowed.",
                    "A param\u00e9ter \u00e9rt\u00e9k kit\u00f6lt\u00e9se k\u00f6telez\u0151,\nnem lehet 0 vagy 50-n\u00e9l nagyobb \u00e9rt\u00e9k.",
                    "Completarea valorii parametrului este obligatorie,\naceast\u0103 valoare nu poate fi 0 sau mai mare de 50.",
                    "\u53c3\u6578\u503c\u9700\u70ba1-50",
                    "Vypln\u011bn\u00ed hodnoty parametru je povinn\u00e9,\nmus\u00ed to b\u00fdt hodnota 0-50.",
                    "Vyplnenie hodnoty parametra je povinn\u00e9,\nmus\u00ed to by\u0165 hodnota 0-50."}, // 120
            {"Perso Data", "Perso Data", "Perso Data", "\u500b\u4eba\u5e33\u6236\u8cc7\u8a0a", "Osobn\u00ed \u00fadaje", "Osobn\u00e9 \u00fadaje"}, // 121
            {"Activation in progress...",
                    "Aktiv\u00e1l\u00e1s folyamatban...",
                    "Activare \u00een curs...",
                    "\u555f\u7528\u4e2d...",
                    "Prob\u00edh\u00e1 aktivace...",
                    "Aktiv\u00e1cia prebieha..."}, // 122
            {"Help", "Seg\u00edts\u00e9g", "Sprijin", "\u8aaa\u660e", "Pomoc", "Pomoc"}, // 123
            {"Camera has not started, because it's not supported by your device.\nPlease call our customer service with your questions!",
                    "Sikertelen kamera ind\u00edt\u00e1s.\nA sikeres f\u00e9nyk\u00e9pez\u00e9shez ind\u00edtsa \u00fajra az alkalmaz\u00e1st!\nHa tov\u00e1bbra is sikertelen,\nk\u00e9rem forduljon \u00fcgyf\u00e9lszolg\u00e1latunkhoz.\nE-mail: info@support.example",
                    "Nu a pornit camera foto, telefonul dvs. mobil nu suport\u0103 folosirea acestei aplica\u0163ii.\nPentru \u00eentreb\u0103rile legate de telefonul mobil v\u0103 rug\u0103m adresa\u0163i-v\u0103 serviciului nostru de rela\u0163ii clien\u0163i!",
                    "\u56e0\u70ba\u60a8\u7684\u624b\u6a5f\u4e0d\u652f\u63f4\uff0c\u6240\u4ee5\u76f8\u6a5f\u7121\u6cd5\u555f\u7528\u3002\u8acb\u64a5\u6253\u5ba2\u6236\u670d\u52d9\u8a62\u554f\u60a8\u7684\u624b\u6a5f\u76f8\u95dc\u554f\u984c!",
                    "Ne\u00fasp\u011b\u0161n\u00e9 spu\u0161t\u011bn\u00ed kamery, za\u0159\u00edzen\u00ed nepodporuje pou\u017eit\u00ed kamery.\nS dotazy ohledn\u011b za\u0159\u00edzen\u00ed se obra\u0165te na na\u0161e z\u00e1kaznick\u00e9 centrum.",
                    "Ne\u00faspe\u0161n\u00e9 spustenie kamery, zariadenie nepodporuje pou\u017eitie kamery.\nS ot\u00e1zkami oh\u013eadne zariadenia sa obr\u00e1\u0165te na na\u0161e z\u00e1kazn\u00edcke centrum."}, // 124
            {"Camera has not started, because you have rejected asking permission.\nPlease permit camera using and try again!",
                    "Sikertelen kamera ind\u00edt\u00e1s, mert elutas\u00edtotta az enged\u00e9ly k\u00e9r\u00e9st.\nK\u00e9rem enged\u00e9lyezze a kamera haszn\u00e1lat\u00e1t \u00e9s pr\u00f3b\u00e1lja meg ism\u00e9t!",
                    "Nu a pornit camera foto, deoarece a\u0163i refuzat solicitarea autoriza\u0163iei.\nV\u0103 rug\u0103m \u00eencerca\u0163i din nou \u015fi autoriza\u0163i folosirea camerei foto.",
                    "\u56e0\u70ba\u60a8\u5df2\u62d2\u7d55\u62cd\u7167\u8acb\u6c42\uff0c\u6240\u4ee5\u62cd\u7167\u5931\u6557\u3002\u8acb\u5141\u8a31\u6a21\u7d44\u4f7f\u7528\u76f8\u6a5f\u4e26\u518d\u8a66\u4e00\u6b21!",
                    "Ne\u00fasp\u011b\u0161n\u00e9 spu\u0161t\u011bn\u00ed kamery, proto\u017ee jste odm\u00edtli po\u017e\u00e1dat o souhlas.\nPokuste se pros\u00edm znovu a povolte pou\u017e\u00edv\u00e1n\u00ed kamery.",
                    "Ne\u00faspe\u0161n\u00e9 spustenie kamery, preto\u017ee ste odmietli po\u017eiada\u0165 o s\u00fahlas.\nPok\u00faste sa pros\u00edm op\u00e4\u0165 a povo\u013ete pou\u017e\u00edvanie kamery."}, // 125
            {"Camera has not started.\nPlease call our customer service with your questions about your device!",
                    "Sikertelen kamera ind\u00edt\u00e1s.\nK\u00e9sz\u00fcl\u00e9kekkel kapcsolatos k\u00e9rd\u00e9seivel k\u00e9rem forduljon \u00fcgyf\u00e9lszolg\u00e1latunkhoz.",
                    "Nu a pornit camera foto.\nPentru \u00eentreb\u0103rile legate de telefonul mobil v\u0103 rug\u0103m adresa\u0163i-v\u0103 serviciului nostru de rela\u0163ii clien\u0163i.",
                    "\u76f8\u6a5f\u7121\u6cd5\u555f\u7528\u3002\u8acb\u64a5\u6253\u5ba2\u6236\u670d\u52d9\u8a62\u554f\u60a8\u7684\u624b\u6a5f\u76f8\u95dc\u554f\u984c!",
                    "Ne\u00fasp\u011b\u0161n\u00e9 spu\u0161t\u011bn\u00ed kamery.\nS dotazy ohledn\u011b za\u0159\u00edzen\u00ed se obra\u0165te na na\u0161e z\u00e1kaznick\u00e9 centrum.",
                    "Ne\u00faspe\u0161n\u00e9 spustenie kamery.\nS ot\u00e1zkami oh\u013eadne zariadenia sa obr\u00e1\u0165te na na\u0161e z\u00e1kazn\u00edcke centrum."}, // 126
            {"Unsuccessful photography, not enough memory in your device.\nPlease increase free memory and try again!",
                    "Sikertelen f\u00e9nyk\u00e9pez\u00e9s, nincs el\u00e9gend\u0151 mem\u00f3ria a k\u00e9sz\u00fcl\u00e9k\u00e9ben.\nK\u00e9rem n\u00f6velje a szabad mem\u00f3ria mennyis\u00e9g\u00e9t \u00e9s pr\u00f3b\u00e1lja \u00fajra!",
                    "Fotografiere nereu\u015fit\u0103, telefonul dvs. mobil nu dispune de memorie suficient\u0103.\nV\u0103 rug\u0103m cre\u015fte\u0163i spa\u0163iul memoriei \u015fi \u00eencerca\u0163i din nou!",
                    "\u8a18\u61b6\u9ad4\u4e0d\u8db3\uff0c\u62cd\u7167\u5931\u6557\u3002\u8acb\u589e\u52a0\u8a18\u61b6\u9ad4\u5f8c\u518d\u8a66\u4e00\u6b21!",
                    "Ne\u00fasp\u011b\u0161n\u00e9 fotografov\u00e1n\u00ed, v p\u0159\u00edstroji nen\u00ed dostate\u010dn\u00e1 kapacita pam\u011bti.\nZvy\u0161te pros\u00edm volnou kapacitu pam\u011bti a postup zopakujte.",
                    "Ne\u00faspe\u0161n\u00e9 fotografovanie, v pr\u00edstroji nie je dostato\u010dn\u00e1 kapacita pam\u00e4ti.\nZv\u00fd\u0161te pros\u00edm vo\u013en\u00fa kapacitu pam\u00e4ti a postup zopakujte."}, // 127
            {"Unsuccessful photography, because you have rejected asking permission.\nPlease permit camera using and try again!",
                    "Sikertelen f\u00e9nyk\u00e9pez\u00e9s, mert elutas\u00edtotta az enged\u00e9ly k\u00e9r\u00e9st.\nK\u00e9rem enged\u00e9lyezze a kamera haszn\u00e1lat\u00e1t \u00e9s pr\u00f3b\u00e1lja meg ism\u00e9t!",
                    "Fotografiere nereu\u015fit\u0103, deoarece a\u0163i refuzat solicitarea autoriza\u0163iei.\nV\u0103 rug\u0103m \u00eencerca\u0163i din nou \u015fi autoriza\u0163i folosirea camerei foto.",
                    "\u56e0\u70ba\u60a8\u5df2\u62d2\u7d55\u62cd\u7167\u8acb\u6c42\uff0c\u6240\u4ee5\u62cd\u7167\u5931\u6557\u3002\u8acb\u5141\u8a31\u6a21\u7d44\u4f7f\u7528\u76f8\u6a5f\u4e26\u518d\u8a66\u4e00\u6b21!",
                    "Ne\u00fasp\u011b\u0161n\u00e9 fotografov\u00e1n\u00ed, proto\u017ee jste odm\u00edtli po\u017e\u00e1dat o souhlas.\nPokuste se pros\u00edm znovu a povolte pou\u017e\u00edv\u00e1n\u00ed kamery.",
                    "Ne\u00faspe\u0161n\u00e9 fotografovanie, preto\u017ee ste odmietli po\u017eiada\u0165 o s\u00fahlas.\nPok\u00faste sa pros\u00edm op\u00e4\u0165 a povo\u013ete pou\u017e\u00edvanie kamery."}, // 128
            {"Unsuccessful photography.\nPlease call our customer service with your questions about your device!",
                    "Sikertelen f\u00e9nyk\u00e9pez\u00e9s.\nK\u00e9sz\u00fcl\u00e9kekkel kapcsolatos k\u00e9rd\u00e9seivel k\u00e9rem forduljon \u00fcgyf\u00e9lszolg\u00e1latunkhoz.",
                    "Fotografiere nereu\u015fit\u0103.\nPentru \u00eentreb\u0103rile legate de telefonul mobil v\u0103 rug\u0103m adresa\u0163i-v\u0103 serviciului nostru de rela\u0163ii clien\u0163i.",
                    "\u62cd\u7167\u5931\u6557\u3002\u8acb\u64a5\u6253\u5ba2\u6236\u670d\u52d9\u8a62\u554f\u60a8\u7684\u624b\u6a5f\u76f8\u95dc\u554f\u984c!",
                    "Ne\u00fasp\u011b\u0161n\u00e9 fotografov\u00e1n\u00ed.\nS dotazy ohledn\u011b za\u0159\u00edzen\u00ed se obra\u0165te na na\u0161e z\u00e1kaznick\u00e9 centrum.",
                    "Ne\u00faspe\u0161n\u00e9 fotografovanie.\nS ot\u00e1zkami oh\u013eadne zariadenia sa obr\u00e1\u0165te na na\u0161e z\u00e1kazn\u00edcke centrum."}, // 129
            {"Unsuccessful code recognition, not enough memory.\nPlease increase free memory and try again!",
                    "Sikertelen k\u00f3d olvas\u00e1s, nincs el\u00e9g mem\u00f3ria.\nK\u00e9rem n\u00f6velje a szabad mem\u00f3ria mennyis\u00e9g\u00e9t \u00e9s pr\u00f3b\u00e1lja \u00fajra.",
                    "Citire nereu\u015fit\u0103 a codului, nu exist\u0103 memorie suficient\u0103.\nV\u0103 rug\u0103m cre\u015fte\u0163i spa\u0163iul memoriei \u015fi \u00eencerca\u0163i din nou.",
                    "\u8a18\u61b6\u9ad4\u4e0d\u8db3\uff0c\u89e3\u6790\u5931\u6557\u3002\u8acb\u589e\u52a0\u8a18\u61b6\u9ad4\u5f8c\u518d\u8a66\u4e00\u6b21!",
                    "Ne\u00fasp\u011b\u0161n\u00e9 \u010dten\u00ed k\u00f3du, v p\u0159\u00edstroji nen\u00ed dostate\u010dn\u00e1 kapacita pam\u011bti.\nZvy\u0161te pros\u00edm volnou kapacitu pam\u011bti a postup zopakujte.",
                    "Ne\u00faspe\u0161n\u00e9 \u010d\u00edtanie k\u00f3du, v pr\u00edstroji nie je dostato\u010dn\u00e1 kapacita pam\u00e4ti.\nZv\u00fd\u0161te pros\u00edm vo\u013en\u00fa kapacitu pam\u00e4ti a postup zopakujte."}, // 130
            {"Currency", "Devizanem", "Valut\u0103", "\u5e63\u5225", "Deviza", "Dev\u00edza"}, // 131
            {"System failure", "Rendszerhiba", "Eroare de sistem", "\u7cfb\u7d71\u932f\u8aa4", "Chyba syst\u00e9mu", "Chyba syst\u00e9mu"}, // 132
            {"Invoice code scan", "Sz\u00e1mlak\u00f3d beolvas\u00e1s", "Citirea codului facturii", "\u8b80\u53d6\u5e33\u55ae\u689d\u78bc", "Na\u010dten\u00ed k\u00f3du faktury", "Na\u010d\u00edtanie k\u00f3du fakt\u00fary"}, // 133
            {"Invoice templates", "Sz\u00e1mla sablonok", "Modele de facturi", "\u5e33\u55ae\u7bc4\u672c", "\u0160ablony faktur", "\u0160abl\u00f3ny fakt\u00far"}, // 134
            {"Parking", "Parkol\u00e1s", "Parcare", "\u505c\u8eca\u8cbb", "Parkovan\u00ed", "Parkovanie"}, // 135
            {"Mobile Top Up", "Mobil egyenleg felt\u00f6lt\u00e9s", "Reincarcare mobil", "\u79fb\u52a8\u4f59\u989d\u5145\u503c", "Dob\u00edt kredit mobilu", "Dobi\u0165 kredit mobilu"}, // 136
            {"PAYU Mobil\nwill welcome you\nby the ${number} digits.",
                    "A PAYU Mobil\n\u00d6nt a(z) ${number}\nsz\u00e1mjegyekkel fogja \u00fcdv\u00f6z\u00f6lni.",
                    "Sistemul PlataMobil v\u0103 va saluta cu cifrele\n${number}.",
                    "${number} \u6b61\u8fce\u60a8\u4f7f\u7528PAYU Mobil\u6a21\u7d44",
                    "Syst\u00e9m i\u0160ek V\u00e1s bude v\u00edtat \u010d\u00edslicemi ${number}.",
                    "Syst\u00e9m i\u0160ek V\u00e1s bude zdravi\u0165 \u010d\u00edslicami ${number}."}, // 137
            {"Games", "J\u00e1t\u00e9kok", "Jocuri", "\u904a\u6232", "Hry", "Hry"}, // 138
            {"Insurance", "Biztos\u00edt\u00e1s", "Asigurare", "\u4fdd\u96aa", "Poji\u0161t\u011bn\u00ed", "Poistenie"}, // 139
            {"Payment", "Fizet\u00e9s", "Plat\u0103", "\u4ed8\u6b3e", "Platba", "Platba"}, // 140
            {"Would you like to save\nthe paid transaction as template?",
                    "K\u00edv\u00e1nja menteni sablonk\u00e9nt\na kifizetett tranzakci\u00f3t?",
                    "Dori\u0163i salvarea tranzac\u0163iei\npl\u0103tit\u0103 ca model?",
                    "\u662f\u5426\u5c07\u6b64\u4ea4\u6613\u5b58\u70ba\u7bc4\u672c?",
                    "Chcete ulo\u017eit zaplacenou\ntransakci jako \u0161ablonu?",
                    "Chcete ulo\u017ei\u0165 uhraden\u00fa\ntransakciu ako \u0161abl\u00f3nu?"}, // 141
            {"At invoice arrival", "Sz\u00e1mla \u00e9rkez\u00e9skor", "La sosirea facturii", "\u7576\u6536\u5230\u5e33\u55ae", "P\u0159i doru\u010den\u00ed faktury", "Pri doru\u010den\u00ed fakt\u00fary"}, // 142
            {"2 days before expiration",
                    "Esed\u00e9kess\u00e9g el\u0151tt k\u00e9t nappal",
                    "Cu dou\u0103 zile \u00eenainte de data scaden\u0163ei",
                    "\u5230\u671f\u524d2\u5929",
                    "2 dni p\u0159ed splatnost\u00ed",
                    "2 dni pred splatnos\u0165ou"}, // 143
            {"Notification prohibition", "\u00c9rtes\u00edt\u00e9s letilt\u00e1sa", "Oprirea \u00een\u015ftiin\u0163\u0103rii", "\u95dc \u9589\u901a\u77e5", "Zru\u0161en\u00ed oznamu", "Zru\u0161enie oznamov"}, // 144
            {"Note", "Megjegyz\u00e9s", "Observa\u0163ie", "\u5099\u8a3b", "Pozn\u00e1mka", "Pozn\u00e1mka"}, // 145
            {"Please enter the template's name!",
                    "K\u00e9rem adja meg a sablon elnevez\u00e9s\u00e9t!",
                    "V\u0103 rug\u0103m indica\u0163i denumirea modelului!",
                    "\u8acb\u8f38\u5165\u7bc4\u672c\u540d\u7a31",
                    "Zadejte pros\u00edm n\u00e1zev \u0161ablony!",
                    "Zadajte pros\u00edm n\u00e1zov \u0161abl\u00f3ny!"}, // 146
            {"Are you sure\nto delete template:\n${template}?",
                    "Biztos benne,\nhogy t\u00f6rli a(z)\n${template}\nsablont?",
                    "Sunte\u0163i sigur c\u0103 dori\u0163i\n\u015ftergerea modelului\n${template}?",
                    "\u662f\u5426\u522a\u9664\u7bc4\u672c: ${template}?",
                    "Opravdu chcete vymazat \u0161ablonu: ${template}?",
                    "Naozaj chcete vymaza\u0165 \u0161abl\u00f3nu: ${template}?"}, // 147
            {"Template handling", "Sablonok kezel\u00e9se", "Gestionarea modelelor", "\u7bc4\u672c\u8a2d\u5b9a", "Spravov\u00e1n\u00ed \u0161ablon", "Spravovanie \u0161abl\u00f3n"}, // 148
            {"Incoming invoice notification", "\u00c9rtes\u00edt\u00e9s sz\u00e1mla \u00e9rkez\u00e9s\u00e9r\u0151l", "Notificare despre sosirea unei facturi", "\u65b0\u5e33\u55ae\u901a\u77e5", "Ozn\u00e1men\u00ed o doru\u010den\u00ed faktury", "Ozn\u00e1menie o doru\u010den\u00ed fakt\u00fary"}, // 149
            {"Date", "Kelte", "Data facturii", "\u65e5\u671f", "Datum", "D\u00e1tum"}, // 150
            {"Template", "Sablon", "Model", "\u7bc4\u672c", "\u0160ablona", "\u0160abl\u00f3na"}, // 151
            {"New", "\u00daj", "Nou", "\u65b0\u589e", "Nov\u00e1", "Nov\u00e1"}, // 152
            {"Notification mobile number",
                    "\u00c9rtes\u00edt\u00e9si mobil sz\u00e1m",
                    "Num\u0103r de contact",
                    "\u901a\u77e5\u624b\u6a5f\u865f\u78bc",
                    "Kontaktn\u00ed telefonn\u00ed \u010d\u00edslo",
                    "Kontaktn\u00e9 telef\u00f3nne \u010d\u00edslo"}, // 153
            {"Do you want to save it as a template?",
                    "K\u00edv\u00e1nja menteni sablonk\u00e9nt?",
                    "Dori\u0163i s-o salva\u0163i factura ca model?",
                    "\u662f\u5426\u5132\u5b58\u70ba\u7bc4\u672c?",
                    "Chcete ulo\u017eit jako \u0161ablonu?",
                    "Chcete ulo\u017ei\u0165 ako \u0161abl\u00f3nu?"}, // 154
            {"Incorrect amount", "Hib\u00e1s \u00f6sszeg", "Sum\u0103 incorect\u0103", "\u91d1\u984d\u932f\u8aa4", "Chybn\u00e1 suma", "Chybn\u00e1 suma"}, // 155
            {"Template's validity period has expired!\nPlease ask for a new invoice from the issuer.",
                    "A sablon \u00e9rv\u00e9nyess\u00e9gi ideje lej\u00e1rt!\nK\u00e9rjen \u00faj sz\u00e1ml\u00e1t a kibocs\u00e1t\u00f3t\u00f3l!",
                    "Termenul de valabilitate a modelului a expirat!\nSolicita\u0163i o factur\u0103 nou\u0103 de la emitent!",
                    "\u7bc4\u672c\u7684\u6709\u6548\u671f\u9650\u5df2\u904e\u671f! \u8acb\u5411\u5546\u5bb6\u7d22\u53d6\u65b0\u5e33\u55ae",
                    "Doba platnosti \u0161ablony vypr\u0161ela!\nPo\u017e\u00e1dejte vydavatele o novou fakturu!",
                    "Doba platnosti \u0161abl\u00f3ny vypr\u0161ala!\nPo\u017eiadajte vyd\u00e1vate\u013ea o nov\u00fa fakt\u00faru!"}, // 156
            {"Minimum amount is\n${Value} ${Currency}",
                    "Az \u00f6sszeg minimum\n${Value} ${Currency}",
                    "Suma minim\u0103\n${Value} ${Currency}",
                    "\u6700\u5c0f\u91d1\u984d\u70ba ${Value} ${Currency}",
                    "Minim\u00e1ln\u00ed suma\n${Value} ${Currency}",
                    "Minim\u00e1lna suma\n${Value} ${Currency}"}, // 157
            {"Maximum amount is\n${Value} ${Currency}",
                    "Az \u00f6sszeg maximum\n${Value} ${Currency}",
                    "Suma maxim\u0103\n${Value} ${Currency}",
                    "\u6700\u5927\u91d1\u984d\u70ba ${Value} ${Currency}",
                    "Maxim\u00e1ln\u00ed suma\n${Value} ${Currency}",
                    "Maxim\u00e1lna suma\n${Value} ${Currency}"}, // 158
            {"Please round the amount!\nRounding increment is:\n${Value} ${Currency}",
                    "K\u00e9rem kerek\u00edtse az \u00f6sszeget.\nKerek\u00edt\u00e9si l\u00e9p\u00e9sk\u00f6z:\n${Value} ${Currency}",
                    "V\u0103 rug\u0103m rotunji\u0163i suma.\nTreapt\u0103 de rotunjire:\n${Value} ${Currency}",
                    "\u8acb\u5c07\u91d1\u984d\u56db\u6368\u4e94\u5165!\n\u56db\u6368\u4e94\u5165\u5f8c\u589e\u52a0\u70ba:\n${Value} ${Currency}",
                    "Zaokrouhlete pros\u00edm sumu.\nN\u00e1r\u016fst zaokrouhlen\u00ed:\n${Value} ${Currency}",
                    "Zaokr\u00fahlite pros\u00edm sumu.\nN\u00e1rast zaokr\u00fahlenia:\n${Value} ${Currency}"}, // 159
            {"Customer's notification number\n(optional):",
                    "Vev\u0151 \u00e9rtes\u00edt\u00e9si telefonsz\u00e1m\n(nem k\u00f6telez\u0151):",
                    "Num\u0103r de contact cump\u0103r\u0103tor\n(op\u0163ional):",
                    "\u5ba2\u6236\u901a\u77e5\u865f\u78bc\n(\u53ef\u9078\u64c7):",
                    "Kontaktn\u00ed telefonn\u00ed \u010d\u00edslo z\u00e1kazn\u00edka\n(nepovinn\u00e9):",
                    "Kontaktn\u00e9 telef\u00f3nne \u010d\u00edslo z\u00e1kazn\u00edka\n(nepovinn\u00e9):"}, // 160
            {"Eg. 36201234567",
                    "Pl: 36201234567",
                    "Ex. 3620123456",
                    "Eg. 36201234567",
                    "Nap\u0159.: 36201234567",
                    "Napr.: 36201234567"}, // 161
            {"Activation SMS sending to\n${number}.\nNot premium rate SMS.",
                    "Aktiv\u00e1l\u00f3 SMS k\u00fcld\u00e9se a\n${number}\nsz\u00e1mra.\nNem emelt d\u00edjas SMS.",
                    "Trimiterea unui mesaj de activare\nla num\u0103rul de telefon\n${number}.\nMesaj cu tarif normal.",
                    "\u555f\u7528\u7c21\u8a0a\u6b63\u50b3\u9001\u81f3\n${number}.\n\u975e\u4ed8\u8cbb\u7c21\u8a0a",
                    "Odesl\u00e1n\u00ed aktiva\u010dn\u00ed SMS na \u010d\u00edslo\n${number}.\nNepr\u00e9miov\u00e1 SMS.",
                    "Odoslanie aktiva\u010dnej SMS na \u010d\u00edslo\n${number}.\nNepr\u00e9miov\u00e1 SMS."}, // 162
            {"How should we welcome you when you sign in?",
                    "Hogyan \u00fcdv\u00f6z\u00f6lhetj\u00fck rendszer\u00fcnkben?",
                    "Cum v\u0103 putem saluta \u00een sistemul nostru?",
                    "\u6b61\u8fce\u60a8\u4f7f\u7528\u672c\u6a21\u7d44",
                    "Jak V\u00e1s m\u00e1me p\u0159iv\u00edtat po p\u0159ihl\u00e1\u0161en\u00ed se do syst\u00e9mu?",
                    "Ako V\u00e1s m\u00e1me pozdravi\u0165 po prihl\u00e1sen\u00ed sa do syst\u00e9mu?"}, // 163
            {"iCheque system\nwill welcome you\nby the ${number} digits.",
                    "Az iCsekk rendszer\n\u00d6nt a(z) ${number}\nsz\u00e1mjegyekkel fogja \u00fcdv\u00f6z\u00f6lni.",
                    "Sistemul PlataMobil v\u0103 va saluta cu cifrele\n${number}.",
                    "${number} \u6b61\u8fce\u60a8\u4f7f\u7528iCheque\u6a21\u7d44",
                    "Syst\u00e9m i\u0160ek V\u00e1s bude v\u00edtat \u010d\u00edslicemi ${number}.",
                    "Syst\u00e9m i\u0160ek V\u00e1s bude zdravi\u0165 \u010d\u00edslicami ${number}."}, // 164

            {"The 3 last digit of the number,\nfound on signature stripe\non the back of your card.",
                    "A k\u00e1rtya h\u00e1toldal\u00e1n,\naz al\u00e1\u00edr\u00e1s cs\u00edkon tal\u00e1lhat\u00f3 sz\u00e1m\nutols\u00f3 3 sz\u00e1mjegye.",
                    "Ultimele trei cifre\nde pe spatele cardului inscrip\u021bionate\npe banda cu semn\u0103tura.",
                    "\u4fe1\u7528\u5361\u80cc\u9762\u5f8c\u7c3d\u540d\u689d\u65c1\u4e09\u78bc",
                    "Posledn\u00ed t\u0159i \u010d\u00edslice \u010d\u00edsla,\nnach\u00e1zej\u00edc\u00edho se na podpisov\u00e9m pol\u00ed\u010dku,\nna zadn\u00ed stran\u011b karty.",
                    "Posledn\u00e9 tri \u010d\u00edslice \u010d\u00edsla,\nnach\u00e1dzaj\u00faceho sa na podpisovom pol\u00ed\u010dku\nna zadnej strane karty."}, // 165
            {"The payment of selected invoice is in progress...",
                    "A kiv\u00e1lasztott sz\u00e1mla fizet\u00e9se folyamatban van...",
                    "Achitarea facturii selectate este \u00een curs...",
                    "\u6b64\u5e33\u55ae\u6b63\u5728\u9032\u884c\u652f\u4ed8\u4e2d",
                    "Prob\u00edh\u00e1 platba zvolen\u00e9 faktury...",
                    "Prebieha platba zvolenej fakt\u00fary..."}, // 166
            {"Welcome to iCheque!\n \nPlease approve sending the activation SMS.\n \nIt is a message with normal tariff.\n \nContent of activation SMS is:\n",
                    "K\u00f6sz\u00f6nti \u00d6nt az iCsekk!\n \nK\u00e9rj\u00fck, a regisztr\u00e1l\u00e1shoz enged\u00e9lyezze az aktiv\u00e1l\u00f3 SMS bek\u00fcld\u00e9s\u00e9t, amely belf\u00f6ldi, norm\u00e1l d\u00edj\u00fa.\n \nAz aktiv\u00e1l\u00f3 SMS tartalma:\n",
                    "V\u0103 salut\u0103 sistemul iCsekk!\n \nPentru \u00eenregistrare v\u0103 rug\u0103m autoriza\u0163i trimiterea mesajului de activare, cu tarif normal.\n \nCon\u0163inutul mesajului de activare:\n",
                    "\u6b61\u8fce\u4f7f\u7528iCheque!\n \n\u8acb\u78ba\u8a8d\u8a3b\u518a\u7c21\u8a0a\u4e4b\u767c\u9001\uff0c\n\u6b64\u7c21\u8a0a\u70ba\u4e00\u822c\u8cc7\u8cbb\u3002\n \n\u8a3b\u518a\u7c21\u8a0a\u5167\u5bb9\u70ba:\n",
                    "V\u00edt\u00e1 V\u00e1s i\u0160ek!\n \nPro registraci pros\u00edm povolte zasl\u00e1n\u00ed aktiva\u010dn\u00ed SMS,\n \nza obvykl\u00fd vnitrozemsk\u00fd poplatek.\n \nObsah aktiva\u010dn\u00ed SMS:\n",
                    "V\u00edta V\u00e1s i\u0160ek!\n \nPre registr\u00e1ciu pros\u00edm povo\u013ete zaslanie aktiva\u010dnej SMS,\n \nza riadny vn\u00fatrozemsk\u00fd poplatok.\n \nObsah aktiva\u010dnej SMS:\n"}, // 167
            {"Card reader", "K\u00e1rtya olvas\u00f3", "ro{card_reader}", "zh{card_reader}", "cs{card_reader}", "sk{card_reader}"}, // 168
            {"PayU Mobil", "PayU Mobil", "PayU Mobil", "PayU Mobil", "PayU Mobil", "PayU Mobil"}, // 169
            {"Main menu", "F\u0151men\u00fc", "Meniu principal", "\u4e3b\u9078\u55ae", "Hlavn\u00ed menu", "Hlavn\u00e9 menu"}, // 170
            {"D\u00edjnet invoice payment", "D\u00edjnet sz\u00e1mlafizet\u00e9s", "Plat\u0103 factur\u0103 Platanet", "D\u00edjnet\u5e33\u55ae\u652f\u4ed8", "Platba faktury D\u00edjnet", "Platba fakt\u00fary D\u00edjnet"}, // 171
            {"D\u00edjnet", "D\u00edjnet", "D\u00edjnet", "D\u00edjnet", "D\u00edjnet", "D\u00edjnet"}, // 172
            {"Login name", "Bejelentkez\u00e9si n\u00e9v", "Nume de utilizator", "\u4f7f\u7528\u8005", "P\u0159ihla\u0161ovac\u00ed jm\u00e9no", "Prihlasovacie meno"}, // 173
            {"Password", "Jelsz\u00f3", "Parola", "\u5bc6 \u78bc", "Heslo", "Heslo"}, // 174
            {"Please enter your login name and password used on www.braderio.hu website!",
                    "K\u00e9rj\u00fck adja meg a www.braderio.hu rendszerhez tartoz\u00f3 bejelentkez\u00e9si nev\u00e9t \u00e9s jelszav\u00e1t!",
                    "V\u0103 rug\u0103m indica\u0163i numele dumneavoastr\u0103 de utilizator, respectiv parola cu care accesa\u0163i sistemul www.platanet.ro.",
                    "\u8acb\u8f38\u5165\u60a8\u5728 www.braderio.hu \u7db2\u7ad9\u4f7f\u7528\u7684\u8b58\u5225\u4ee3\u865f",
                    "Zadejte pros\u00edm svoje p\u0159ihla\u0161ovac\u00ed jm\u00e9no a heslo do syst\u00e9mu www.braderio.hu!",
                    "Zadajte pros\u00edm svoje prihlasovacie meno a heslo do syst\u00e9mu www.braderio.hu!"}, // 175
            {"The invoice template exists with the same content.\nAre you sure you create a copy of it?",
                    "M\u00e1r l\u00e9tezik ilyen tartalm\u00fa sz\u00e1mlasablon.\nBiztosan l\u00e9trehoz bel\u0151le egy m\u00e1solatot?",
                    "Exist\u0103 deja un model de factur\u0103 cu acest con\u0163inut.\nSunte\u0163i sigur c\u0103 dori\u0163i realizarea unei copii?",
                    "\u5df2\u6709\u4e00\u500b\u76f8\u540c\u5167\n\u5bb9\u7684\u5e33\u55ae\u7bc4\u672c\uff0c\u78ba\u5b9a\u8981\u518d\u65b0\u589e\u4e00 \u500b\u55ce?",
                    "U\u017e existuje \u0161ablona s takov\u00fdmto obsahem.\nOpravdu chcete vytvo\u0159it duplik\u00e1t?",
                    "U\u017e jestvuje \u0161abl\u00f3na s tak\u00fdmto obsahom.\nSte si ist\u00fd, \u017ee chcete vytvori\u0165 duplik\u00e1t?"}, // 176
            {"Name already exists, duplication is not allowed!",
                    "A n\u00e9v m\u00e1r l\u00e9tezik, duplik\u00e1l\u00e1sa nem megengedett!",
                    "Nume este deja \u00eenregistrat, duplicatul nu este permis.",
                    "\u5df2\u6709\u76f8\u540c\u5225\u540d\uff0c\u4e0d\u53ef\u91cd\u8907\u53d6\u540d!",
                    "Toto jm\u00e9no u\u017e bylo pou\u017eito, duplikace nen\u00ed povolen\u00e1!",
                    "Toto meno u\u017e bolo pou\u017eit\u00e9, duplik\u00e1cia nie je povolen\u00e1!"}, // 177
            {"Card data cannot be stored.\nPlease, use it for payment only!",
                    "A k\u00e1rtya QR adatai nem t\u00e1rolhat\u00f3k.\nK\u00e9rj\u00fck, csak fizet\u00e9shez haszn\u00e1lja!",
                    "Datele QR ale cardului nu pot fi salvate.\nV\u0103 rug\u0103m s\u0103 le folosi\u0163i numai cu ocazia pl\u0103\u0163ii!",
                    "\u7121\u6cd5\u5132\u5b58\u5361\u7247\u8cc7\u6599.\n\u8acb\u4f7f\u7528\u6b64\u5361\u7247\u8cc7\u6599\u76f4\u63a5\u9032\u884c\u4ed8\u6b3e!",
                    "\u00dadaje karty QR nen\u00ed mo\u017en\u00e9 ulo\u017eit.\nPou\u017e\u00edvejte ji pros\u00edm jenom na placen\u00ed!",
                    "\u00dadaje karty QR nie je mo\u017en\u00e9 ulo\u017ei\u0165.\nPou\u017e\u00edvajte ju pros\u00edm iba na platenie!"}, // 178
            {"Please specify an amount!", "K\u00e9rem adjon meg egy \u00f6sszeget!", "V\u0103 rug\u0103m indica\u0163i o sum\u0103!", "\u8acb\u8a2d\u5b9a\u91d1\u984d", "Zadejte pros\u00edm sumu!", "Zadajte pros\u00edm sumu!"}, // 179
            {"ID", "Azonos\u00edt\u00f3", "ID", "ID", "ID", "ID"}, // 180
            {"Dear Customer!\niCheque staff is permanently working on making the system more and more convinient and safe. Our new development necessitate to refresh or re-enter your earlier stored bankcard data.\nWe are sorry for the inconvenience.",
                    "Kedves \u00dcgyf\u00e9l!\nAz iCsekk fejleszt\u0151 csapata folyamatosan azon dolgozik, hogy a rendszer m\u00e9g k\u00e9nyelmesebb \u00e9s biztons\u00e1gosabb legyen.\n\u00daj fejleszt\u00e9s\u00fcnk sz\u00fcks\u00e9gess\u00e9 teszi a kor\u00e1bban elt\u00e1rolt k\u00e1rtya adatok friss\u00edt\u00e9s\u00e9t, ism\u00e9telt r\u00f6gz\u00edt\u00e9s\u00e9t.\nA k\u00e9nyelmetlens\u00e9g\u00e9rt eln\u00e9z\u00e9st k\u00e9r\u00fcnk.",
                    "Stimata/Stimate Client!\nEchipa de dezvoltare iCheque lucreaza in mod constant la imbunatatirea sistemului.\nPentru o utilizare cat mai usoara si sigura a aplicatiei, am introdus o noua solutie tehnologica.\nCa urmare a noii solutii este necesara reintroducerea datelor de card, salvate anterior.\nVa rugam sa introduceti din nou datele cardului.",
                    "Dear Customer!\niCheque staff is permanently working on making the system more and more convinient and safe. Our new development necessitate to refresh or re-enter your earlier stored bankcard data.\nWe are sorry for the inconvenience.",
                    "Dear Customer!\niCheque staff is permanently working on making the system more and more convinient and safe. Our new development necessitate to refresh or re-enter your earlier stored bankcard data.\nWe are sorry for the inconvenience.",
                    "Dear Customer!\niCheque staff is permanently working on making the system more and more convinient and safe. Our new development necessitate to refresh or re-enter your earlier stored bankcard data.\nWe are sorry for the inconvenience."}, // 181
            {"Refusal", "Elutas\u00edt", "Refuz\u0103", "\u62d2\u7d55", "Odm\u00edtnout", "Odmietnu\u0165"}, // 182
            {"Invalid phone number!", "Hib\u00e1s telefonsz\u00e1m!", "Num\u0103r de telefon gre\u015fit!", "\u7535\u8bdd\u53f7\u7801\u6709\u9519\u8bef", "Nespr\u00e1vn\u00e9 telefonn\u00ed \u010d\u00edslo!", "Nespr\u00e1vne telef\u00f3nne \u010d\u00edslo!"}, // 183
            {"Refuse", "Elutas\u00edt", "Refuz\u0103", "\u62d2\u7d55", "Odm\u00edtnout", "Odmietnu\u0165"}, // 184
            {"Mobile Top Up", "Mobil felt\u00f6lt\u00e9s", "Reincarcare mobil", "\u79fb\u52a8\u4f59\u989d\u5145\u503c", "Dob\u00edt kredit mobilu", "Dobi\u0165 kredit mobilu"}, // 185
            {"Parking prepay", "Parkol\u00e1s felt\u00f6lt\u00e9s", "Parking prepay", "Parking prepay", "Parking prepay", "Parking prepay"}, // 186
            {"User account number", "Felhaszn\u00e1l\u00f3i azonos\u00edt\u00f3", "User account number", "User account number", "User account number", "User account number"}, // 187
            {"Not available", "Nincs megadva", "Not available", "Not available", "Not available", "Not available"}, // 188
            {"Payment verification", "Fizet\u00e9si visszaigazol\u00e1s", "Confirmare plat\u0103", "\u4ea4\u6b3e\u786e\u8ba4", "Potvrzen\u00ed platby", "Potvrdenie platby"}, // 189
            {"E-mail address:", "E-mail c\u00edm:", "Adres\u0103 e-mail:", "\u4ea4\u6b3e\u786e\u8ba4:", "E-mailov\u00e1 adresa:", "E-mailov\u00e1 adresa:"}, // 190
            new String[0], // 191
            {"Incorrect e-mail address!", "Hib\u00e1s e-mail c\u00edm!", "Incorrect e-mail address!", "Incorrect e-mail address!", "Incorrect e-mail address!", "Incorrect e-mail address!"}, // 192
            {"E-mail address confirmation:", "E-mail c\u00edm meger\u0151s\u00edt\u00e9s:", "Adres\u0103 e-mail confirmare:", "\u7535\u5b50\u90ae\u7bb1\u5730\u5740\u8bc1\u5b9e:", "E-mailov\u00e1 adresa potvrzen\u00ed:", "E-mailov\u00e1 adresa konfirm\u00e1cia:"}, // 193
            {"E-mail addresses are different.", "Az e-mail c\u00edmek nem egyeznek.", "Adresele de e-mail nu corespund.", "\u7535\u5b50\u90ae\u7bb1\u5730\u5740\u4e0d\u5bf9", "E-mailov\u00e9 adresy se neshoduj\u00ed.", "E-mailov\u00e9 adresy sa nezhoduj\u00fa."}, // 194
            {"Communication error", "Kommunik\u00e1ci\u00f3s hiba", "Communication error", "Communication error", "Communication error", "Communication error"}, // 195
            {"Pay now", "Fizet\u00e9s most", "Achit acum", "\u7acb\u5373\u652f\u4ed8", "Platba te\u010f", "Platba teraz"}, // 196
            {"Pay later", "Fizet\u00e9s k\u00e9s\u0151bb", "Achit mai t\u00e2rziu", "\u7a0d\u5f8c\u652f\u4ed8", "Platba pozd\u011bji", "Platba nesk\u00f4r"}, // 197
            {"Tap on Autofocus button\nin case of unreadable code!",
                    "\u00c9rintse meg az Autof\u00f3kusz gombot,\nha a k\u00f3d nem olvashat\u00f3!",
                    "Tap on Autofocus button\nin case of unreadable code!",
                    "Tap on Autofocus button\nin case of unreadable code!",
                    "Tap on Autofocus button\nin case of unreadable code!",
                    "Tap on Autofocus button\nin case of unreadable code!"}, // 198
            {"Activation failed doe to SMS sending error",
                    "Nem siker\u00fclt elk\u00fcldeni az aktiv\u00e1l\u00f3 SMS-t",
                    "Activation failed doe to SMS sending error",
                    "Activation failed doe to SMS sending error",
                    "Activation failed doe to SMS sending error",
                    "Activation failed doe to SMS sending error"}, // 199
            {"Activation by phone",
                    "Aktiv\u00e1l\u00e1s telefon seg\u00edts\u00e9g\u00e9vel",
                    "Activation by phone",
                    "Activation by phone",
                    "Activation by phone",
                    "Activation by phone"}, // 200
            {"Dear User!\nPlease switch to activation via telephone only in case this device is not capable of sending SMS.\nWe inform you that after the reconfiguration, activation in a traditional way will be possible only by reinstalling iCsekk.\nAre you sure you want to execute the reconfiguration?\n",
                    "Kedves Felhaszn\u00e1l\u00f3!\nK\u00e9rj\u00fck, hogy a telefon seg\u00edts\u00e9g\u00e9vel t\u00f6rt\u00e9n\u0151 aktiv\u00e1l\u00e1sra csak akkor kapcsoljon \u00e1t, ha ez a k\u00e9sz\u00fcl\u00e9ke nem alkalmas SMS k\u00fcld\u00e9sre!\nT\u00e1j\u00e9koztatjuk, hogy az \u00e1t\u00e1ll\u00edt\u00e1st k\u00f6vet\u0151en csak az iCsekk \u00fajratelep\u00edt\u00e9s\u00e9vel lesz lehet\u0151s\u00e9ge a hagyom\u00e1nyos aktiv\u00e1l\u00e1sra.\nBiztosan v\u00e9gre akarja hajtani az \u00e1t\u00e1ll\u00e1st?",
                    "Stimate Utilizator!\nV\u0103 rug\u0103m s\u0103 comuta\u021bi pe activare prin intermediul telefonului, doar \u00een cazul \u00een care aparatul Dumneavoastr\u0103 nu este potrivit pentru a trimite SMS!\nV\u0103 inform\u0103m despre faptul c\u0103, \u00een urma comut\u0103rii, doar prin reinstalarea aplica\u021biei \u201eiCsekk\u201d, ve\u021bi avea posibilitatea s\u0103 efectua\u021bi activarea obi\u0219nuit\u0103.\nSunte\u021bi sigur c\u0103 dori\u021bi s\u0103 efectua\u021bi aceast\u0103 tranzi\u021bie?",
                    "\u5c0a\u656c\u7684\u7528\u6237\uff01\n\u7535\u8bdd\u6fc0\u6d3b\u4ec5\u9650\u4e8e\u4e0d\u9002\u5408\u53d1\u9001\u77ed\u4fe1\u7684\u8bbe\u5907\uff01\u8bf7\u6ce8\u610f\uff0c\u8f6c\u6362\u540e\u5fc5\u987b\u91cd\u65b0\u5b89\u88c5iCsekk\u624d\u80fd\u591f\u9009\u62e9\u4f7f\u7528\u65e7\u5f0f\u6fc0\u6d3b\u3002\n\u60a8\u662f\u5426\u786e\u5b9a\u8981\u8f6c\u6362\uff1f",
                    "V\u00e1\u017een\u00fd U\u017eivateli!\n\u017d\u00e1d\u00e1me V\u00e1s, abyste si aktivaci prost\u0159ednictv\u00edm telefonu nastavili pouze v p\u0159\u00edpad\u011b, \u017ee V\u00e1\u0161 sou\u010dasn\u00fd p\u0159\u00edstroj nen\u00ed zp\u016fsobil\u00fd pro odes\u00edl\u00e1n\u00ed SMS zpr\u00e1v!\nInformujeme V\u00e1s, \u017ee po nastaven\u00ed bude klasick\u00e1 aktivace mo\u017en\u00e1 pouze po reinstalaci iCsekk.\nUr\u010dit\u011b chcete uskute\u010dnit nastaven\u00ed?",
                    "V\u00e1\u017een\u00fd U\u017e\u00edvate\u013e!\n\u017diadame V\u00e1s, aby ste si aktiv\u00e1ciu prostredn\u00edctvom telef\u00f3nu nastavili iba v pr\u00edpade, ak V\u00e1\u0161 s\u00fa\u010dasn\u00fd pr\u00edstroj nie je sp\u00f4sobil\u00fd na odosielanie SMS spr\u00e1v!\nInformujeme V\u00e1s, \u017ee po nastaven\u00ed bude klasick\u00e1 aktiv\u00e1cia mo\u017en\u00e1 len po rein\u0161tal\u00e1cii iCsekk.\nUr\u010dite chcete uskuto\u010dni\u0165 nastavenie?"}, // 201
            {"Payment verification", "Fizet\u00e9si visszaigazol\u00e1st k\u00e9rek", "Confirmare plat\u0103", "\u4ea4\u6b3e\u786e\u8ba4", "Potvrzen\u00ed platby", "Potvrdenie platby"}, // 202
            {"You may also set or modify the e-mail address you set here afterwards in the menu item [Settings] -> [Payment Confirmation].",
                    "Az itt be\u00e1ll\u00edtott e-mail c\u00edmet k\u00e9s\u0151bb is be\u00e1ll\u00edthatja, vagy m\u00f3dos\u00edthatja a [Be\u00e1ll\u00edt\u00e1sok] -> [Fizet\u00e9si visszaigazol\u00e1s] men\u00fcpontban!",
                    "Pute\u021bi s\u0103 configura\u021bi, sau s\u0103 modifica\u021bi \u0219i mai t\u00e2rziu adresa de e-mail ce a fost setat\u0103 aici, la punctul de meniu [Set\u0103ri] -> [Confirmare plat\u0103]!",
                    "\u9009\u62e9[\u8bbe\u7f6e]->[\u786e\u8ba4\u4ed8\u6b3e] \u53ef\u4ee5\u66f4\u6539\u5df2\u8bbe\u7f6e\u7684\u7535\u5b50\u90ae\u4ef6\u5730\u5740",
                    "Zde nastavenou e-mailovou adresu m\u016f\u017eete nastavit i pozd\u011bji, nebo ji m\u016f\u017eete modifikovat v menu [Nastaven\u00ed] -> [Potvrzen\u00ed o platb\u011b]!",
                    "Tu nastaven\u00fa e-mailov\u00fa adresu m\u00f4\u017eete nastavi\u0165 aj nesk\u00f4r, alebo ju m\u00f4\u017eete modifikova\u0165 v menu [Nastavenia] -> [Potvrdenie o platbe]!"}, // 203
            {"You have not set the system to send you a confirmation email dispatch.\nWould you like to set it now?",
                    "\u00d6n m\u00e9g nem \u00e1ll\u00edtotta be, hogy a rendszer visszaigazol\u00f3 email \u00e9rtes\u00edt\u00e9st k\u00fcldj\u00f6n.\nSzeretn\u00e9 most metenni?",
                    "Dumneavoastr\u0103 \u00eenc\u0103 nu a\u021bi setat op\u021biunea, ca sistemul s\u0103 trimit\u0103 un email de confirmare.\nA\u021bi dori s\u0103 efectua\u021bi aceast\u0103 setare acum?",
                    "\u60a8\u8fd8\u6ca1\u6709\u8bbe\u7f6e\u53d1\u9001\u786e\u8ba4\u7535\u5b50\u90ae\u4ef6\u3002\u662f\u5426\u73b0\u5728\u8bbe\u7f6e\uff1f",
                    "Je\u0161t\u011b nem\u00e1te nastaven\u00fd syst\u00e9m pro odes\u00edl\u00e1n\u00ed potvrzuj\u00edc\u00edch e-mailov\u00fdch zpr\u00e1v.\nChcete tak u\u010dinit nyn\u00ed?",
                    "E\u0161te nem\u00e1te nastaven\u00fd syst\u00e9m pre odosielanie potvrdzuj\u00facich e-mailov\u00fdch spr\u00e1v.\nChcete tak urobi\u0165 teraz?"}, // 204
            {"Alias", "Elnevez\u00e9s", "Alias", "Alias", "Alias", "Alias"}, // 205
            {"Would you like to set the expiration?", "Szeretne megadni fizet\u00e9si hat\u00e1rid\u0151t?", "Would you like to set the expiration?", "Would you like to set the expiration?", "Would you like to set the expiration?", "Would you like to set the expiration?"}, // 206
            {"You must select a futurde date!", "Csak j\u00f6v\u0151beni d\u00e1tumot adhat meg!", "You must select a futurde date!", "You must select a futurde date!", "You must select a futurde date!", "You must select a futurde date!"}, // 207
            {"Settings", "Be\u00e1ll\u00edt\u00e1sok", "Settings", "Settings", "Settings", "Settings"}, // 208
            {"I take part in the\nPosta Loyalty Program",
                    "Posta h\u0171s\u00e9gprogramban\nr\u00e9szt veszek",
                    "Particip la programul\nde fidelitate \u201ePosta\u201d",
                    "\u6211\u5e0c\u671b\u53c2\u4e0e\u90ae\u653f\u4f1a\u5458\u8ba1\u5212",
                    "Z\u00fa\u010dastn\u00edm se Po\u0161tovn\u00edho\nv\u011brnostn\u00edho programu",
                    "Z\u00fa\u010dastn\u00edm sa Po\u0161tov\u00e9ho\nvernostn\u00e9ho programu"}, // 209
            {"L\u00dcA identifier", "L\u00dcA azonos\u00edt\u00f3", "Cod de identificare L\u00dcA", "L\u00dcA(\u96f6\u552e\u5ba2\u6237\u6570\u636e\u5e93)\u4ee3\u7801", "L\u00dcA identifik\u00e1tor (Klientsk\u00e1 datab\u00e1ze ob\u010dan\u016f)", "L\u00dcA identifik\u00e1tor (Klientska datab\u00e1za ob\u010danov)"}, // 210
            {"Confirming L\u00dcA identifier", "L\u00dcA azonos\u00edt\u00f3 meger\u0151s\u00edt\u00e9se", "Confirmarea codului de identificare L\u00dcA", "\u786e\u8ba4L\u00dcA(\u96f6\u552e\u5ba2\u6237\u6570\u636e\u5e93)\u4ee3\u7801", "Potvrdit L\u00dcA identifik\u00e1tor", "Potvrdi\u0165 L\u00dcA identifik\u00e1tor"}, // 211
            {"You may also set later the L\u00dcA identifier belonging to the Posta Loyalty Card that you have set here, or you may modify it in the menu item [Settings/Info] -> [Posta Loyalty Card].",
                    "Az itt be\u00e1ll\u00edtott, Posta h\u0171s\u00e9gk\u00e1rty\u00e1hoz tartoz\u00f3 L\u00dcA azonos\u00edt\u00f3t k\u00e9s\u0151bb is be\u00e1ll\u00edthatja, vagy m\u00f3dos\u00edthatja a [Be\u00e1ll\u00edt\u00e1sok/Inf\u00f3k] -> [Posta h\u0171s\u00e9gk\u00e1rtya] men\u00fcpontban!",
                    "Pute\u021bi s\u0103 configura\u021bi, sau s\u0103 modifica\u021bi  \u0219i mai t\u00e2rziu codul de identificare L\u00dcA aferent cardului de fidelitate Posta \u00een punctul de meniu [Set\u0103ri/Informa\u021bii] -> [Card de fidelitate Posta]!",
                    "\u9009\u62e9[\u8bbe\u7f6e/\u4fe1\u606f]\u2192[\u90ae\u653f\u4f1a\u5458\u5361] \u53ef\u4ee5\u8bbe\u7f6e\u4e0e\u66f4\u6539\u90ae\u653f\u4f1a\u5458\u5361\u7684 L\u00dcA(\u96f6\u552e\u5ba2\u6237\u6570\u636e\u5e93)\u4ee3\u7801\u3002",
                    "Zde nastaven\u00fd L\u00dcA identifik\u00e1tor p\u0159\u00edslu\u0161ej\u00edc\u00ed k Po\u0161tovn\u00ed v\u011brnostn\u00ed kart\u011b m\u016f\u017eete nastavit nebo modifikovat i pozd\u011bji v menu [Nastaven\u00ed/Informace] -> [Po\u0161tovn\u00ed v\u011brnostn\u00ed karta]!",
                    "Tu nastaven\u00fd L\u00dcA identifik\u00e1tor prisl\u00fachaj\u00faci k Po\u0161tovej vernostnej karte m\u00f4\u017eete nastavi\u0165 alebo modifikova\u0165 aj nesk\u00f4r v menu [Nastavenia/Inform\u00e1cie] -> [Po\u0161tov\u00e1 vernostn\u00e1 karta]!"}, // 212
            {"Set an 8-digit number for the L\u00dcA identifier!",
                    "A L\u00dcA azonos\u00edt\u00f3n\u00e1l 8 sz\u00e1mjegyet adjon meg!",
                    "Pentru codul de identificare L\u00dcA introduce\u021bi 8 cifre!",
                    "\u8bf7\u8f93\u5165\u516b\u4f4d\u6570\u5b57\u7684L\u00dcA(\u96f6\u552e\u5ba2\u6237\u6570\u636e\u5e93)\u4ee3\u7801\uff01",
                    "Pro L\u00dcA identifik\u00e1tor zadejte 8 \u010d\u00edslic!",
                    "Pre L\u00dcA identifik\u00e1tor zadajte 8 \u010d\u00edslic!"}, // 213
            {"Set an 8-digit number when confirming the L\u00dcA identifier!",
                    "A L\u00dcA azonos\u00edt\u00f3 meger\u0151s\u00edt\u00e9s\u00e9n\u00e9l 8 sz\u00e1mjegyet adjon meg!",
                    "Pentru confirmarea codului de identificare L\u00dcA introduce\u021bi 8 cifre!",
                    "\u8bf7\u786e\u8ba4\u516b\u4f4d\u6570\u5b57\u7684L\u00dcA(\u96f6\u552e\u5ba2\u6237\u6570\u636e\u5e93)\u4ee3\u7801\uff01",
                    "Pro potvrzen\u00ed L\u00dcA identifik\u00e1toru zadejte 8 \u010d\u00edslic!",
                    "Pre potvrdenie L\u00dcA identifik\u00e1tora zadajte 8 \u010d\u00edslic!"}, // 214
            {"L\u00dcA identifiers do not match!",
                    "A L\u00dcA azonos\u00edt\u00f3k nem egyeznek!",
                    "Codurile de identificare L\u00dcA nu corespund!",
                    "L\u00dcA(\u96f6\u552e\u5ba2\u6237\u6570\u636e\u5e93)\u4ee3\u7801\u4e0d\u76f8\u7b26\uff01",
                    "L\u00dcA identifik\u00e1tory nejsou toto\u017en\u00e9!",
                    "L\u00dcA identifik\u00e1tory nie s\u00fa toto\u017en\u00e9!"}, // 215
            {"Incorrect L\u00dcA identifier!",
                    "T\u00e9ves L\u00dcA azonos\u00edt\u00f3!",
                    "Cod de identificare L\u00dcA gre\u0219it!",
                    "\u9519\u8befL\u00dcA(\u96f6\u552e\u5ba2\u6237\u6570\u636e\u5e93)\u4ee3\u7801",
                    "Chybn\u00fd L\u00dcA identifik\u00e1tor",
                    "Chybn\u00fd L\u00dcA identifik\u00e1tor"}, // 216
            {"Posta Posta Loyalty Card", "Posta h\u0171s\u00e9gk\u00e1rtya", "Card de fidelitate Posta", "\u90ae\u653f\u4f1a\u5458\u5361", "Po\u0161tovn\u00ed v\u011brnostn\u00ed karta", "Po\u0161tov\u00e1 vernostn\u00e1 karta"}, // 217
            {"Verification sending", "Visszaigazol\u00e1s k\u00fcld\u00e9se", "Verification sending", "Verification sending", "Verification sending", "Verification sending"}, // 218
            {"Verification copy sending", "Visszaigazol\u00e1s m\u00e1solat k\u00fcld\u00e9se", "Verification copy sending", "Verification copy sending", "Verification copy sending", "Verification copy sending"}, // 219
            {"Do you want to reactivate the App to set a new password?\nYour invoices and payments will remain intact.\nYour bank card information will be deleted however.\n \nDo you want to proceed?",
                    "\u00dajra szeretn\u00e9 aktiv\u00e1lni az alkalmaz\u00e1st annak \u00e9rdek\u00e9ben, hogy \u00faj jelsz\u00f3t adhasson meg?\nA kifizetett \u00e9s feldolgoz\u00e1s alatt \u00e1ll\u00f3 sz\u00e1ml\u00e1k nem vesznek el.\nUgyanakkor egyes bankk\u00e1rty\u00e1k sz\u00e1mai t\u00f6rl\u0151dnek.\n \nFolytatja?",
                    "Dori\u0163i s\u0103 reactiva\u0163i aplica\u0163ia \u00een vederea indic\u0103rii unei parole noi?\nFacturile achitate sau \u00een curs de procesare nu vor pierde.\n\u00cen acela\u015fi timp, modelele realizate de dumnevoastr\u0103, respectiv numerele cardurilor bancare vor fi \u015fterse.\n \nDori\u0163i s\u0103 continua\u0163i?",
                    "\u82e5\u60a8\u5fd8\u8a18\u5bc6\u78bc\uff0c\u53ef \u91cd\u65b0\u5b89\u88dd\u6a21\u7d44\u4e26\u8a2d\u5b9a\u65b0\u5bc6\u78bc\u3002\u91cd\u65b0\u5b89\u88dd\u5f8c\u60a8\u7684\u5e33\u55ae\u53ca\u4ea4\u6613\u8cc7\u6599\u5c07\u88ab\u4fdd\u5b58\uff0c\u5e33\u55ae\u7bc4\u672c\u53ca\u5361\u7247\u8cc7\u6599\u5c07\u6703\u88ab\u522a\u9664\uff0c\u78ba\u5b9a\u8981\u7e7c\u7e8c?",
                    "Chcete znovu aktivovat aplikaci, aby jste mohli zadat nov\u00e9 heslo?\nUhrazen\u00e9 a pr\u00e1v\u011b zpracov\u00e1van\u00e9 faktury se neztrat\u00ed.\n\u0160ablony, kter\u00e9 byli vytvo\u0159eny a \u010d\u00edsla jednotliv\u00fdch bankovn\u00edch karet budou v\u0161ak vymaz\u00e1ny.\n \nChcete pokra\u010dovat?",
                    "Chcete op\u00e4tovne aktivova\u0165 aplik\u00e1ciu, aby ste mohli zada\u0165 nov\u00e9 heslo?\nUhraden\u00e9 a pr\u00e1ve spracov\u00e1van\u00e9 fakt\u00fary sa nestratia.\n\u0160abl\u00f3ny, ktor\u00e9 boli vytvoren\u00e9 a \u010d\u00edsla jednotliv\u00fdch bankov\u00fdch kariet bud\u00fa v\u0161ak vymazan\u00e9.\n \nChcete pokra\u010dova\u0165?"}, // 220
            {"Mobile payment", "Mobil fizet\u00e9s", "Mobile payment", "Mobile payment", "Mobile payment", "Mobile payment"}, // 221
            {"Please wait,\nloading transaction ...",
                    "K\u00e9rem v\u00e1rjon,\ntranzakci\u00f3 let\u00f6lt\u00e9se ...",
                    "Please wait,\nloading transaction ...",
                    "Please wait,\nloading transaction ...",
                    "Please wait,\nloading transaction ...",
                    "Please wait,\nloading transaction ..."}, // 222
            {"Personal Finance Monitoring", "Csekkol\u00f3", "Personal Finance Monitoring", "Personal Finance Monitoring", "Personal Finance Monitoring", "Personal Finance Monitoring"}, // 223
            {"Recurring payment account", "Ism\u00e9tl\u00e9ses fizet\u00e9si sz\u00e1mla", "Pl\u0103\u021bi repetate ale facturilor", "\u91cd\u590d\u7684\u652f\u4ed8\u8d26\u5355", "Opakovan\u00e9 platebn\u00ed faktury", "Opakovan\u00e9 platobn\u00e9 fakt\u00fary"}, // 224
            {"Recurring payment options",
                    "Ism\u00e9tl\u00e9ses fizet\u00e9si felt\u00e9telek",
                    "Termeni \u0219i Condi\u021bii pentru pl\u0103\u021bi repetate",
                    "\u91cd\u590d\u7684\u4ed8\u6b3e\u6761\u4ef6",
                    "Opakovan\u00e9 platebn\u00ed podm\u00ednky",
                    "Opakovan\u00e9 platobn\u00e9 podmienky"}, // 225
            {"Accept the",
                    "Az ism\u00e9tl\u00e9ses fizet\u00e9sr\u0151l sz\u00f3l\u00f3",
                    "Acceptarea Termenilor \u0219i",
                    "\u63a5\u53d7\u6709\u5173\u91cd\u590d\u652f\u4ed8",
                    "Souhlas se",
                    "Akceptovanie"}, // 226
            {"and limitations on Recurring payments.",
                    "\u00e9s korl\u00e1toz\u00e1sok elfogad\u00e1sa.",
                    "\u0219i a limit\u0103rilor referitoare la pl\u0103\u021bile repetate",
                    "\u4ee5\u53ca\u76f8\u5173\u7684\u9650\u5236\u3002",
                    "vztahuj\u00edc\u00edch se na opakovan\u00e9 platby a omezen\u00ed.",
                    "vz\u0165ahuj\u00facich sa na opakovan\u00e9 platby a obmedzenia."}, // 227
            {"Limitations will only take place for those turned on!",
                    "Csak a bekapcsoltakn\u00e1l lesz korl\u00e1toz\u00e1s!",
                    "Limit\u0103ri vor exista doar la cele activate!",
                    "\u88ab\u542f\u52a8\u7684\u670d\u52a1\u9009\u9879\u53d7\u9650\u5236\uff01",
                    "Omezen\u00ed je p\u0159i aktivovan\u00fdch slu\u017eeb!",
                    "Obmedzenie je iba pri aktivovan\u00fdch slu\u017eieb!"}, // 228
            {"Limiting the maximum number of recurring bills",
                    "Az ism\u00e9tl\u0151d\u0151 sz\u00e1ml\u00e1k max darabsz\u00e1m\u00e1nak korl\u00e1toz\u00e1sa",
                    "Limitarea num\u0103rului maxim al facturilor care sosesc \u00een mod repetat",
                    "\u9650\u5236\u91cd\u590d\u6027\u8d26\u5355\u7684\u6700\u5927\u6570\u91cf",
                    "Omezen\u00ed max. po\u010dtu opakovan\u00fdch faktur.",
                    "Obmedzenie max. po\u010dtu opakovan\u00fdch \u00fa\u010dtov."}, // 229
            {"Limitation of the end date of received bills",
                    "A sz\u00e1ml\u00e1k \u00e9rkez\u00e9s\u00e9nek v\u00e9gd\u00e1tum korl\u00e1toz\u00e1sa",
                    "Limitarea datei finale a sosirii facturilor",
                    "\u9650\u5236\u63a5\u6536\u8d26\u5355\u7684\u7ed3\u675f\u65e5\u671f",
                    "Omezen\u00ed kone\u010dn\u00e9ho data p\u0159\u00edchoz\u00edch faktur.",
                    "Obmedzenie kone\u010dn\u00e9ho d\u00e1tumu do\u0161l\u00fdch fakt\u00far."}, // 230
            {"Limitation of the maximum sum of bills", "A sz\u00e1ml\u00e1k maxim\u00e1lis \u00f6sszeg\u00e9nek korl\u00e1toz\u00e1sa", "Limitarea sumei maxime a facturilor", "\u8d26\u5355\u6700\u5927\u91d1\u989d\u7684\u9650\u5236", "Omezen\u00ed maxim\u00e1ln\u00ed v\u00fd\u0161e faktur.", "Obmedzenie maxim\u00e1lnej \u010diastky fakt\u00far."}, // 231
            {"Limitation of the minimum frequency of repetition of bills",
                    "A sz\u00e1mlaism\u00e9tl\u00e9s minim\u00e1lis s\u0171r\u0171s\u00e9g\u00e9nek korl\u00e1toz\u00e1sa",
                    "Limitarea frecven\u021bei minime a facturilor care sosesc \u00een mod repetat",
                    "\u9650\u5236\u8d26\u5355\u91cd\u590d\u6027\u7684\u6700\u5c0f\u5bc6\u5ea6",
                    "Omezen\u00ed minim\u00e1ln\u00ed frekvence opakov\u00e1n\u00ed faktur.",
                    "Obmedzenie minim\u00e1lnej frekvencii opakovania fakt\u00far."}, // 232
            {"Bills maximum:",
                    "Sz\u00e1ml\u00e1k maximum:",
                    "Maxim facturi:",
                    "\u8d26\u5355\u6700\u5927\u503c:",
                    "Faktury max.",
                    "Fakt\u00fary max."}, // 233
            {"Date of last bill:",
                    "Utols\u00f3 szla d\u00e1tum:",
                    "Data ultimei facturi:",
                    "\u6700\u540e\u8d26\u5355\u65e5\u671f:",
                    "Datum posledn\u00ed faktury:",
                    "D\u00e1tum poslednej fakt\u00fary:"}, // 234
            {"Maximum sum:",
                    "Max. \u00f6sszeg:",
                    "Suma maxim\u0103:",
                    "\u6700\u5927\u91d1\u989d:",
                    "Max. \u010d\u00e1stka:",
                    "Max. \u010diastka:"}, // 235
            {"Minimum period:",
                    "Minimum peri\u00f3dus:",
                    "Perioada minim\u0103:",
                    "\u6700\u77ed\u5468\u671f:",
                    "Minim\u00e1ln\u00ed perioda:",
                    "Minim\u00e1lna perioda:"}, // 236
            {"Recurring payment conditions",
                    "Ism\u00e9tl\u00e9ses fizet\u00e9si felt\u00e9telek",
                    "Termeni \u0219i Condi\u021bii pentru pl\u0103\u021bi repetate",
                    "\u91cd\u590d\u7684\u4ed8\u6b3e\u6761\u4ef6",
                    "Opakovan\u00e9 platebn\u00ed podm\u00ednky",
                    "Opakovan\u00e9 platobn\u00e9 podmienky"}, // 237
            {"Withdrawing authorisation",
                    "Enged\u00e9ly visszavon\u00e1sa",
                    "Anularea autoriz\u0103rii",
                    "\u6388\u6743\u7684\u64a4\u9500",
                    "Zru\u0161en\u00ed souhlasu",
                    "Zru\u0161enie s\u00fahlasu"}, // 238
            {"Are you sure you want to withdraw\nauthorisation on recurring payment?",
                    "Biztosan visszavonja\naz ism\u00e9tl\u00e9ses fizet\u00e9si enged\u00e9lyt?",
                    "Sunte\u021bi sigur c\u0103 dori\u021bi s\u0103 anula\u021bi autorizarea privind pl\u0103\u021bile repetate?",
                    "\u60a8\u4e00\u5b9a\u8981\u64a4\u9500\u652f\u4ed8\u6388\u6743\u5417?",
                    "Jste si jist\u00fd, \u017ee chcete zru\u0161it souhlas k\nopakovan\u00fdm platb\u00e1m?",
                    "Ste si ist\u00fd, \u017ee chcete zru\u0161i\u0165 s\u00fahlas k\nopakovan\u00fdm platb\u00e1m?"}, // 239
            {"Recurring sequence number: ", "Ism\u00e9tl\u00e9ses fizet\u00e9s sorsz\u00e1ma: ", "Recurring sequence number: ", "Recurring sequence number: ", "Recurring sequence number: ", "Recurring sequence number: "}, // 240
            {"I withdraw the authorisation",
                    "Visszavonom az enged\u00e9lyt",
                    "Anulez autorizarea",
                    "\u6211\u64a4\u9500\u6388\u6743",
                    "Zru\u0161\u00edm souhlas",
                    "Zru\u0161\u00edm s\u00fahlas"}, // 241
            {"Recurring payment", "Ism\u00e9telt fizet\u00e9s", "Pl\u0103\u021bi repetate", "\u91cd\u590d\u7684\u4ed8\u6b3e", "Opakovan\u00e9 uhrazen\u00ed faktur", "Opakovan\u00e9 platenie fakt\u00far"}, // 242
            {"Bills of recurring payment",
                    "Ism\u00e9tl\u00e9ses fizet\u00e9s\u0171 sz\u00e1ml\u00e1k",
                    "Facturi care se pl\u0103tesc \u00een mod repetat",
                    "\u91cd\u590d\u6027\u7684\u652f\u4ed8\u8d26\u5355",
                    "Faktury s opakovanou platbou",
                    "Fakt\u00fary s opakovanou platbou"}, // 243
            {"I accept the conditions",
                    "A felt\u00e9teleket elfogadom",
                    "Accept termenii \u0219i condi\u021biile",
                    "\u6211\u63a5\u53d7\u6761\u6b3e\u53ca\u6761\u4ef6",
                    "Souhlas\u00edm s podm\u00ednkami",
                    "S\u00fahlas\u00edm s podmienkami"}, // 244
            {"I refuse the conditions",
                    "Elutas\u00edtom",
                    "Refuz",
                    "\u6211\u62d2\u7edd",
                    "Nesouhlas\u00edm",
                    "Nes\u00fahlas\u00edm"}, // 245
            {"General Terms and Conditions",
                    "\u00c1ltal\u00e1nos Szerz\u0151d\u00e9si Felt\u00e9telek",
                    "Condi\u021biilor Contractuale Generale",
                    "\u7684\u6807\u51c6\u5408\u540c\u6761\u6b3e",
                    "V\u0161eobecn\u00edmi Obchodn\u00edmi Podm\u00ednkami",
                    "V\u0161eobecn\u00fdch Obchodn\u00fdch Podmienok"}, // 246
            {"Marketing Consent",
                    "Marketing Hozz\u00e1j\u00e1rul\u00e1s",
                    "Marketing Consent",
                    "Marketing Consent",
                    "Marketing Consent",
                    "Marketing Consent"}, // 247
            {"Csekkol\u00f3 description", "Csekkol\u00f3 ismertet\u0151", "Csekkol\u00f3 description", "Csekkol\u00f3 description", "Csekkol\u00f3 description", "Csekkol\u00f3 description"}, // 248
            {"Next", "Tov\u00e1bb", "Next", "Next", "Next", "Next"}, // 249
            {"I agree with the content of the General Terms and Conditions of Csekkol\u00f3 service.",
                    "Egyet\u00e9rtek a Csekkol\u00f3 szolg\u00e1ltat\u00e1s \u00c1ltal\u00e1nos Szerz\u0151d\u00e9s Felt\u00e9teleiben foglaltakkal.",
                    "Sunt de acord cu cele cuprinse \u00een Termenii \u0219i Condi\u021biile Contractuale Generale pentru serviciul Csekkol\u00f3.",
                    "\u6211\u540c\u610fCsekkol\u00f3\u670d\u52a1\u6807\u51c6\u5408\u540c\u6761\u6b3e\u6240\u542b\u6761\u4ef6\u3002",
                    "Souhlas\u00edm s podm\u00ednkami V\u0161eobecn\u00edch obchodn\u00edch podm\u00ednek vztahuj\u00edc\u00edch se na slu\u017eby \u010cekov\u00e1n\u00ed.",
                    "S\u00fahlas\u00edm s podmienkami V\u0161eobecn\u00fdch obchodn\u00fdch podmienok vz\u0165ahuj\u00facich sa na slu\u017eby \u010cekovanie."}, // 250
            {"Setup / Csekkol\u00f3",
                    "Be\u00e1ll\u00edt\u00e1sok / Csekkol\u00f3",
                    "Setup / Csekkol\u00f3",
                    "Setup / Csekkol\u00f3",
                    "Setup / Csekkol\u00f3",
                    "Setup / Csekkol\u00f3"}, // 251
            {"Send in e-mail",
                    "K\u00fcld\u00e9s e-mailben",
                    "Trimitere prin e-mail",
                    "\u53d1\u9001\u7535\u5b50\u90ae\u4ef6",
                    "Poslat v e-mailu",
                    "Posla\u0165 v e-mailovej spr\u00e1ve"}, // 252
            {"Use of the feature \u2018Csekkol\u00f3\u2019",
                    "Csekkol\u00f3 funkci\u00f3 haszn\u00e1lat",
                    "Utilizarea func\u021biei Csekkol\u00f3",
                    "\u4f7f\u7528Csekkol\u00f3 \u529f\u80fd",
                    "Pou\u017eit\u00ed funkce \u010cekov\u00e1n\u00ed",
                    "Pou\u017eitie funkcie \u010cekovanie"}, // 253
            {"Costs and incomes",
                    "Kiad\u00e1sok \u00e9s bev\u00e9telek",
                    "Cheltuieli \u0219i venituri",
                    "\u5f00\u652f\u4e0e\u6536\u5165",
                    "V\u00fddaje a p\u0159\u00edjmy",
                    "V\u00fddavky a pr\u00edjmy"}, // 254
            {"Appropriation",
                    "K\u00f6lts\u00e9gkeret",
                    "Buget",
                    "\u9884\u7b97\u6846\u67b6",
                    "Rozpo\u010det",
                    "Rozpo\u010det"}, // 255
            {"Add new item",
                    "Tov\u00e1bbi t\u00e9tel hozz\u00e1ad\u00e1sa",
                    "Add new item",
                    "Add new item",
                    "Add new item",
                    "Add new item"}, // 256
            {"The feature \u2018Csekkol\u00f3\u2019 makes controlling your expenses and checking the statistics available.\nBy turning on the above options, the 3 sub-features may be also displayed in the Main Menu.",
                    "A Csekkol\u00f3 funkci\u00f3val lehet\u0151s\u00e9ge van k\u00f6lts\u00e9geinek ellen\u0151rz\u00e9s\u00e9re \u00e9s statisztik\u00e1k megtekint\u00e9s\u00e9re.\nA 3 alfunkci\u00f3 a F\u0151men\u00fcben is megjelenhet a fenti opci\u00f3k bekapcsol\u00e1s\u00e1val!",
                    "Prin func\u021bia Csekkol\u00f3 ave\u021bi posibilitatea s\u0103 v\u0103 verifica\u021bi costurile \u0219i cheltuielile \u0219i s\u0103 vizualiza\u021bi statisticile.\nCele 3 subfunc\u021bii pot ap\u0103rea \u0219i Meniul principal prin activarea op\u021biunilor de mai sus!",
                    "\u901a\u8fc7Csekkol\u00f3\u529f\u80fd\u7684\u4f7f\u7528\u60a8\u5c06\u53ef\u4ee5\u76d1\u63a7\u5f00\u652f\u4ee5\u53ca\u53c2\u8003\n\u7edf\u8ba1\u3002\n3\u53f7\u5206\u529f\u80fd\u901a\u8fc7\u4e0a\u8ff0\u529f\u80fd\u7684\u542f\u52a8\u53ef\u4ee5\u88ab\u663e\u793a\u4e8e\u4e3b\u8981\u83dc\u5355!",
                    "Funkce \u010cekovan\u00ed umo\u017en\u00ed skontrolovat v\u00fddaje a zobrazit statistiku.\nZapnut\u00edm v\u00fd\u0161e uveden\u00fdch funkc\u00ed se 3 podmenu zobraz\u00ed v Hlavn\u00edm menu.!",
                    "Funkcia \u010cekovanie umo\u017en\u00ed skontrolova\u0165 v\u00fddaje a zobrazi\u0165 \u0161tatistiku.\nV\u0161etky 3 podmenu sa zobrazia v Hlavnom menu zapnut\u00edm hore uveden\u00fdch funkci\u00ed.!"}, // 257

            {"Deviation monitoring",
                    "Elt\u00e9r\u00e9s figyel\u0151",
                    "Deviation monitoring",
                    "Deviation monitoring",
                    "Deviation monitoring",
                    "Deviation monitoring"}, // 258

            {"You let the program warn you about peak increases in the amounts of bills by turning \u2018Deviation monitoring\u2019 feature.",
                    "Kiugr\u00f3 sz\u00e1mlan\u00f6veked\u00e9sre figyelmezteti a program, ha bekapcsolja az Elt\u00e9r\u00e9s figyel\u0151t!",
                    "Programul v\u0103 va aten\u021biona la cre\u0219terile substan\u021biale de factur\u0103, dac\u0103 ve\u021bi activa Monitorizarea diferen\u021belor mari!",
                    "\u4ee5\u201c\u89c2\u5bdf\u663e\u8457\u5dee\u5f02\u201d\u529f\u80fd\u7684\u542f\u52a8\u7cfb\u7edf\u5c31\u4f1a\u63d0\u9192\u60a8\u6709\u5173\u8d26\n\u5355\u91d1\u989d\u7a81\u51fa\u589e\u957f\u7684\u73b0\u8c61!",
                    "Program V\u00e1s upozorn\u00ed na extr\u00e9mn\u00ed zv\u00fd\u0161en\u00ed faktur, pokud zapnete funkce Velk\u00e9 odchylky, monitorov\u00e1n\u00ed!",
                    "Program V\u00e1s upozorn\u00ed na extr\u00e9mne zv\u00fd\u0161enie fakt\u00far, ak zapnete Ve\u013ek\u00e9 odch\u00fdlky, sledovanie!"}, // 259

            {"A Csekkol\u00f3 \u00c1SZF-et mind a 6 nyelv eset\u00e9n magyarul kell megjelen\u00edteni a kliensnek. A teljes sz\u00f6veg\u00e9t k\u00fcl\u00f6n \u00e1llom\u00e1ny tartalmazza, amely a fejleszt\u00e9si feladathoz k\u00e9sz\u00edtett REDMINE Ticket-hez lesz csatolva.",
                    "A Csekkol\u00f3 \u00c1SZF-et mind a 6 nyelv eset\u00e9n magyarul kell megjelen\u00edteni a kliensnek. A teljes sz\u00f6veg\u00e9t k\u00fcl\u00f6n \u00e1llom\u00e1ny tartalmazza, amely a fejleszt\u00e9si feladathoz k\u00e9sz\u00edtett REDMINE Ticket-hez lesz csatolva.",
                    "A Csekkol\u00f3 \u00c1SZF-et mind a 6 nyelv eset\u00e9n magyarul kell megjelen\u00edteni a kliensnek. A teljes sz\u00f6veg\u00e9t k\u00fcl\u00f6n \u00e1llom\u00e1ny tartalmazza, amely a fejleszt\u00e9si feladathoz k\u00e9sz\u00edtett REDMINE Ticket-hez lesz csatolva.",
                    "A Csekkol\u00f3 \u00c1SZF-et mind a 6 nyelv eset\u00e9n magyarul kell megjelen\u00edteni a kliensnek. A teljes sz\u00f6veg\u00e9t k\u00fcl\u00f6n \u00e1llom\u00e1ny tartalmazza, amely a fejleszt\u00e9si feladathoz k\u00e9sz\u00edtett REDMINE Ticket-hez lesz csatolva.",
                    "A Csekkol\u00f3 \u00c1SZF-et mind a 6 nyelv eset\u00e9n magyarul kell megjelen\u00edteni a kliensnek. A teljes sz\u00f6veg\u00e9t k\u00fcl\u00f6n \u00e1llom\u00e1ny tartalmazza, amely a fejleszt\u00e9si feladathoz k\u00e9sz\u00edtett REDMINE Ticket-hez lesz csatolva.",
                    "A Csekkol\u00f3 \u00c1SZF-et mind a 6 nyelv eset\u00e9n magyarul kell megjelen\u00edteni a kliensnek. A teljes sz\u00f6veg\u00e9t k\u00fcl\u00f6n \u00e1llom\u00e1ny tartalmazza, amely a fejleszt\u00e9si feladathoz k\u00e9sz\u00edtett REDMINE Ticket-hez lesz csatolva."}, // 260

            new String[0], // 261

            {"Customers can start Csekkol\u00f3 registration only once a day.",
                "A Csekkol\u00f3 regisztr\u00e1ci\u00f3t egy napon bel\u00fcl az \u00fcgyf\u00e9l csak egy alkalommal kezdem\u00e9nyezheti.",
                "Customers can start Csekkol\u00f3 registration only once a day.",
                "Customers can start Csekkol\u00f3 registration only once a day.",
                "Customers can start Csekkol\u00f3 registration only once a day.",
                "Customers can start Csekkol\u00f3 registration only once a day."
                }, // 262

            {"Turning Csekkol\u00f3 off!",
                "Csekkol\u00f3 Kikapcsol\u00e1s!",
                "Dezactivare Csekkol\u00f3!",
                "\u5173\u95edCsekkol\u00f3\u529f\u80fd\uff01",
                "Vypnut\u00ed funkce \u010cekov\u00e1n\u00ed!",
                "Vypnutie funkcie \u010cekovania!"
                }, // 263

            {"By turning this feature off, you terminate the possibility of your bills being analysed and systematised, the trends of your costs tracked and statistics prepared.\n \nAfter turning it off, all your data will be erased from the Csekkol\u00f3 service, and you will only have an opportunity to turn it back on on the next day!\nAre you sure you want to turn it off?",
                "A funkci\u00f3 kikapcsol\u00e1s\u00e1val megsz\u00fcnteti a lehet\u0151s\u00e9get, hogy a sz\u00e1ml\u00e1it elemezze, rendszerezze, \u00e9s nyomon k\u00f6vesse a kiad\u00e1sai alakul\u00e1s\u00e1t \u00e9s statisztik\u00e1kat k\u00e9sz\u00edthessen.\n \nA kikapcsol\u00e1st k\u00f6vet\u0151en a Csekkol\u00f3 szolg\u00e1ltat\u00e1sb\u00f3l t\u00f6rl\u0151dnek az adatai \u00e9s csak a k\u00f6vetkez\u0151 napon lesz lehet\u0151s\u00e9ge \u00fajra visszakapcsolni a szolg\u00e1ltat\u00e1st!\nBiztos benne, hogy kikapcsolja?",
                "Prin dezactivarea func\u021biei elimina\u021bi posibilitatea s\u0103 v\u0103 analiza\u021bi, organiza\u021bi facturile \u0219i s\u0103 urm\u0103ri\u021bi evolu\u021bia cheltuielilor Dumneavoastr\u0103 \u0219i s\u0103 \u00eentocmi\u021bi statistici.\n \n\u00cen urma dezactiv\u0103rii datele Dumneavoastr\u0103 vor fi \u0219terse din serviciul Csekkol\u00f3, \u0219i doar ziua urm\u0103toare ve\u021bi avea posibilitatea s\u0103 v\u0103 reactiva\u021bi serviciul!\nSunte\u021bi sigur c\u0103 dori\u021bi s\u0103-l dezactiva\u021bi?",
                "\u901a\u8fc7\u6b64\u529f\u80fd\u7684\u5173\u95ed\u60a8\u7ec8\u6b62\u5206\u6790\uff0c\u6392\u5217\u8d26\u5355\uff0c\u8ddf\u8e2a\u5f00\u652f\u60c5\n\u51b5\u4ee5\u53ca\u505a\u7edf\u8ba1\u7684\u673a\u4f1a\u3002\n\u5173\u95ed\u4e4b\u540e\u60a8\u7684\u4fe1\u606f\u6570\u636e\u4eceCsekkol\u00f3\u670d\u52a1\u9009\u9879\u5c06\u88ab\u53d6\u6d88\n\u6389\u5e76\u53ea\u80fd\u6b21\u65e5\u91cd\u65b0\u542f\u52a8\u8be5\u670d\u52a1\uff01\n\u60a8\u4e00\u5b9a\u8981\u5173\u95ed\u5b83\u5417\uff1f",
                "Vypnut\u00edm t\u00e9to funkce zru\u0161\u00edte vyu\u017e\u00edv\u00e1n\u00ed mo\u017enosti anal\u00fdzy, kategorizov\u00e1n\u00ed a monitorov\u00e1n\u00ed sv\u00fdch n\u00e1klad\u016f a tvorbu statistik.\n \nPo vypnut\u00ed t\u00e9to slu\u017eby budou zo syst\u00e9mu \u010cekov\u00e1n\u00ed vymazan\u00e9 v\u0161e va\u0161e \u00fadaje aslu\u017ebu m\u016f\u017eete zapnout jen na druh\u00fd den!\nJste si jist\u00fd, \u017ee chcete t\u00fato slu\u017ebu vypnout?",
                "Vypnut\u00edm tejto funkcie zru\u0161\u00edte vyu\u017e\u00edvanie mo\u017enosti anal\u00fdzy, kategorizovania a sledovania svojich v\u00fddavkov a tvorbu \u0161tatist\u00edk.\n \nPo vypnut\u00ed tejto slu\u017eby bud\u00fa zo syst\u00e9mu \u010cekovanie vymazan\u00e9 v\u0161etky va\u0161e \u00fadaje a slu\u017ebu m\u00f4\u017eete op\u00e4\u0165 zapn\u00fa\u0165 iba na druh\u00fd de\u0148!\nSte si ist\u00ed, \u017ee chcete t\u00fato slu\u017ebu vypn\u00fa\u0165?"
               }, // 264
        new String[0], // 265
        new String[0], // 266

        {"Earlier payments", "Kor\u00e1bbi fizet\u00e9seim", "Pl\u0103\u021bile mele anterioare", "\u5148\u524d\u7684\u4ed8\u6b3e", "P\u0159edchoz\u00ed platby", "Predo\u0161l\u00e9 platby"}, // 267
        {"Big deviation in amount of bill!",
                "Nagy sz\u00e1mla\u00f6sszeg elt\u00e9r\u00e9s!",
                "Diferen\u021be mari \u00eentre sumele facturilor!",
                "\u5c31\u8d26\u5355\u91d1\u989d\u51fa\u73b0\u663e\u8457\u7684\u5dee\u5f02\uff01",
                "Velk\u00e9 odchylky t\u00fdkaj\u00edc\u00ed se v\u00fd\u0161e faktur!",
                "Ve\u013ek\u00e9 rozdiely v \u010diastkach fakt\u00far!"}, // 268

        {"Dear Customer, We are delighted to introduce CSEKKOL\u00d3, the brand new service of iCheque! CSEKKOL\u00d3 is a free, online amenity provided by iCheque. The solution, which does not qualify as a payment service under the applicable law, is related to the invoices presented and paid in iCheque system. By registering to CSEKKOL\u00d3, you can manage your financial transactions and control, analyse and categorise your bills and payments at one place. You can also input your other expenses and incomes, set cost limits, and track your projected expenses and incomes. You can aggregate your bills by categories and suppliers. By using categories you can follow your spendings for utility costs, food, clothes or entertainment per month or in a specified time period. Please accept the CSEKKOL\u00d3 General Terms and Conditions for using the system and register!",
                "Tisztelt \u00dcgyfel\u00fcnk! K\u00e9rj\u00fck, ismerje meg az iCsekk rendszer \u00faj szolg\u00e1ltat\u00e1s\u00e1t, a CSEKKOL\u00d3 rendszert. A CSEKKOL\u00d3 szolg\u00e1ltat\u00e1s az iCsekk ingyenes, online, p\u00e9nzforgalmi szolg\u00e1ltat\u00e1snak nem min\u0151s\u00fcl\u0151k\u00e9nyelmi szolg\u00e1ltat\u00e1sa, amely az iCsekk rendszerben bemutatott \u00e9s kifizetett sz\u00e1ml\u00e1khoz kapcsol\u00f3dik. A szolg\u00e1ltat\u00e1shoz t\u00f6rt\u00e9n\u0151 regisztr\u00e1ci\u00f3j\u00e1val \u00d6n is egy helyen kezelheti p\u00e9nz\u00fcgyi tranzakci\u00f3it, ellen\u0151rizheti, elemezheti, rendszerezheti sz\u00e1ml\u00e1it, befizet\u00e9seit. Ezen k\u00edv\u00fcl egy\u00e9b kiad\u00e1sait \u00e9s bev\u00e9teleit is r\u00f6gz\u00edtheti, k\u00f6lts\u00e9gkereteket is be\u00e1ll\u00edthat, valamint nyomon k\u00f6vetheti a tervezett kiad\u00e1sainak, bev\u00e9teleinek alakul\u00e1s\u00e1t is. Az \u00d6n \u00e1ltal meghat\u00e1rozott kateg\u00f3ri\u00e1k szerint csoportos\u00edthatja sz\u00e1ml\u00e1it, t\u00f6bb szolg\u00e1ltat\u00f3ra vonatkoz\u00f3an. A kateg\u00f3ri\u00e1k haszn\u00e1lat\u00e1val l\u00e1that\u00f3v\u00e1 v\u00e1lik, hogy egy h\u00f3napban - illetve tetsz\u0151legesen kiv\u00e1lasztott id\u0151intervallumban - mennyit k\u00f6lt rezsire, \u00e9telre, ruh\u00e1ra vagy ak\u00e1r sz\u00f3rakoz\u00e1sra. K\u00e9rj\u00fck, a rendszer haszn\u00e1lat\u00e1hoz fogadja el a CSEKKOL\u00d3 szolg\u00e1ltat\u00e1shoz kapcsol\u00f3d\u00f3 \u00c1ltal\u00e1nos Szerz\u0151d\u00e9si Felt\u00e9teleket \u00e9s regisztr\u00e1ljon!",
                "Stimate Client! V\u0103 rug\u0103m s\u0103 face\u021bi cuno\u0219tin\u021b\u0103 cu noul serviciu din cadrul sistemului iCsekk, sistemul CSEKKOL\u00d3 (\u201dcheck\u201d-uit). Serviciul CSEKKOL\u00d3 este un serviciu gratuit, online, nemonetar, de \u201dcomoditate\u201d al sistemului iCsekk, care este legat de facturile prezentate \u0219i achitate prin sistemul iCsekk. Prin \u00eenregistrarea la acest serviciu, Dumneavoastr\u0103 pute\u021bi s\u0103 v\u0103 administra\u021bi \u00een acela\u0219i loc tranzac\u021biile financiare, pute\u021bi verifica, analiza, organiza facturile \u0219i pl\u0103\u021bile. Pe l\u00e2ng\u0103 acestea, pute\u021bi s\u0103 v\u0103 \u00eenregistra\u021bi cheltuielile \u0219i veniturile, pute\u021bi s\u0103 stabili\u021bi ni\u0219te bugete, respectiv pute\u021bi s\u0103 urm\u0103ri\u021bi evolu\u021bia cheltuielilor \u0219i veniturilor planificate. Pute\u021bi s\u0103 v\u0103 grupa\u021bi facturile \u00een func\u021bie de categoriile stabilite de c\u0103tre Dumneavoastr\u0103, referitor la mai mul\u021bi furnizori. Prin utilizarea categoriilor vor fi vizibile acele informa\u021bii, c\u0103 \u00eentr-o lun\u0103 - respectiv \u00een intervalul de timp selectat la alegere - c\u00e2t cheltui\u021bi pentru utilit\u0103\u021bi, alimente, \u00eembr\u0103c\u0103minte sau chiar pentru distrac\u021bii. V\u0103 rug\u0103m ca pentru utilizarea sistemului s\u0103 accepta\u021bi Termenii \u0219i Condi\u021biile Contractuale Generale aferente serviciului CSEKKOL\u00d3 \u0219i s\u0103 v\u0103 \u00eenregistra\u021bi!",
                "\u5c0a\u656c\u7684\u5ba2\u6237\uff01\n\u8bf7\u60a8\u4e86\u89e3\u4e00\u4e0biCsekk\u4f53\u7cfb\u7684\u65b0\u670d\u52a1\u9009\u9879\uff0c\u5373\nCSEKKOL\u00d3\u7cfb\u7edf\u3002\nCSEKKOL\u00d3\u670d\u52a1\u9009\u578b\u4e3a\u7531iCsekk\u6240\u63d0\u4f9b\u7684\u514d\u8d39\uff0c\u5728\u7ebf\n\u4ee5\u53ca\u4e0d\u88ab\u9274\u5b9a\u4e3a\u91d1\u878d\u670d\u52a1\u7684\u4fbf\u5229\u9009\u9879\uff0c\u5176\u88ab\u8fde\u63a5\u5230\u5728\niCsekk\u4f53\u7cfb\u6240\u4ecb\u7ecd\u7684\u5e76\u5df2\u88ab\u652f\u4ed8\u7684\u8d26\u5355\u3002\n\u5728\u672c\u670d\u52a1\u9009\u9879\u6ce8\u518c\u4e4b\u540e\u5c06\u53ef\u4ee5\u5728\u7edf\u4e00\u7684\u5730\u65b9\u5904\u7406\u53ca\u7ba1\u7406\n\u60a8\u7684\u8d22\u52a1\u4ea4\u6613\u5e76\u76d1\u7ba1\uff0c\u5206\u6790\u548c\u5b89\u6392\u81ea\u5df1\u7684\u8d26\u5355\u53ca\u4ed8\u6b3e\u60c5\n\u51b5\u3002\n\u53e6\u5916\u53ef\u4ee5\u8bb0\u5f55\u60a8\u7684\u5176\u4ed6\u5f00\u652f\u53ca\u6536\u5165\uff0c\u53ef\u4ee5\u8bbe\u5b9a\u9884\u7b97\u6846\u67b6\n\u5e76\u53ef\u4ee5\u8ddf\u8e2a\u8ba1\u5212\u7684\u5f00\u652f\u4e0e\u6536\u5165\u60c5\u51b5\u3002\n\u6839\u636e\u60a8\u8bbe\u5b9a\u7684\u51e0\u4e2a\u7c7b\u522b\u5c06\u53ef\u4ee5\u6309\u670d\u52a1\u5546\u5206\u7c7b\u60a8\u7684\u5e10\u5355\u3002\n\u901a\u8fc7\u8fd9\u4e9b\u7c7b\u522b\u7684\u4f7f\u7528\u53ef\u4ee5\u770b\u51fa\uff0c\u5728\u4e00\u4e2a\u6708\u5185 \u2013 \u6216\u5728\u968f\n\u610f\u9009\u62e9\u7684\u65f6\u95f4\u95f4\u9694 \u2013 \u60a8\u7684\u6c34\u7535\u7164\u6c14\u8d39\uff0c\u9910\u996e\u8d39\uff0c\u670d\u88c5\n\u8d39\uff0c\u751a\u81f3\u5a31\u4e50\u8d39\u7528\u7684\u5f00\u652f\u5982\u4f55\u3002\n\u4e3a\u4e86\u672c\u4f53\u7cfb\u7684\u4f7f\u7528\uff0c\u8bf7\u63a5\u53d7\u6709\u5173CSEKKOL\u00d3\u670d\u52a1\u9879\u76ee\n\u7684\u6807\u51c6\u5408\u540c\u6761\u6b3e\u5e76\u6ce8\u518c\uff01",
                "V\u00e1\u017een\u00fd Z\u00e1kazn\u00edk! Spoznejte syst\u00e9m \u010cEKOV\u00c1N\u00cd dostupn\u00fd v syst\u00e9mu i\u0160ek. Slu\u017eba \u010cEKOV\u00c1N\u00cd je bezplatn\u00ed online slu\u017eba, kter\u00e1 se nekvalifikuje jako platebn\u00ed slu\u017eba a souvis\u00ed s fakturami uhrazen\u00fdmi a p\u0159edstaven\u00fdmi v syst\u00e9mu i\u0160ek. Registrujte se do syst\u00e9mu pro vyu\u017eit\u00ed t\u00e9to slu\u017eby, kter\u00e1 V\u00e1m bude pom\u00e1hat spravovat finan\u010dn\u00ed transakce, ove\u0159it, analyzovat a kategorizovat faktury a platby. Krom\u011b toho m\u016f\u017eete ulo\u017eit dal\u0161\u00ed n\u00e1klady a p\u0159\u00edjmy, a nastavit rozpo\u010detov\u00e9 prost\u0159edky, sledovat pl\u00e1novan\u00e9 v\u00fddaje a p\u0159\u00edjmy. Faktury lze kategorizovat podle Vami ozna\u010den\u00fdch kategori\u00ed ohledn\u011b poskytovatel\u016f slu\u017eeb. Kategorie prezentuj\u00ed kolik utrat\u00edte za m\u011bs\u00edc - v libovoln\u011b zvolen\u00e9m \u010dasov\u00e9m intervalu - na n\u00e1jemn\u00e9, j\u00eddlo, oble\u010den\u00ed i z\u00e1bavu. Registrujte se a souhlaste se V\u0161eobecn\u00edmiobchodn\u00edmi podm\u00ednkami v syst\u00e9mu \u010cEKOV\u00c1N\u00cd!",
                "V\u00e1\u017een\u00fd Z\u00e1kazn\u00edk! Zozn\u00e1mte sa so syst\u00e9mom \u010cEKOVANIE, ktor\u00fd je dostupn\u00fd v syst\u00e9me i\u0160ek. Slu\u017eba \u010cEKOVANIE je bezplatn\u00e1 online slu\u017eba, ktor\u00e1 sa nekvalifikuje ako platobn\u00e1 slu\u017eba, a s\u00favis\u00ed s fakt\u00farami zaplaten\u00fdmi a predstaven\u00fdmi v syst\u00e9me i\u0160ek. Registrujte sa do syst\u00e9mu pre t\u00fato slu\u017ebu, ktor\u00e1 V\u00e1m pom\u00f4\u017ee spravova\u0165 finan\u010dn\u00e9 tranzakcie, overova\u0165, analyzova\u0165 a kategorizova\u0165 fakt\u00fary a platby. Okrem toho m\u00f4\u017eete ulo\u017ei\u0165 aj ostatn\u00e9 n\u00e1klady a pr\u00edjmy, a nastavi\u0165 rozpo\u010detov\u00e9 prostriedky, sledova\u0165 pl\u00e1novan\u00e9 v\u00fddavky a pr\u00edjmy. Fakt\u00fary budete m\u00f4c\u0165 kategorizova\u0165 pod\u013ea Vami ur\u010den\u00fdch kateg\u00f3ri\u00ed oh\u013eadne viacer\u00fdch poskytovate\u013eov slu\u017eieb. Vyu\u017eit\u00edm kateg\u00f3ri\u00ed budete m\u00f4c\u0165 vidie\u0165, \u017ee za jeden mesiac - v \u013eubovo\u013ene zvolenom \u010dasovom intervale - ko\u013eko miniete na re\u017eijn\u00e9 n\u00e1klady, jedlo, oble\u010denie \u010di z\u00e1bavu. Registrujte sa a akceptujte s\u00favisiace V\u0161eobecn\u00e9 obchodn\u00e9 podmienky v syst\u00e9me \u010cEKOVANIE!"
               }, // 269
        {"Csekkol\u00f3 setup",
                "Csekkol\u00f3 be\u00e1ll\u00edt\u00e1sok",
                "Csekkol\u00f3 setup",
                "Csekkol\u00f3 setup",
                "Csekkol\u00f3 setup",
                "Csekkol\u00f3 setup"}, // 270
        {"If you do not accept the new General Terms and Conditions, then you will not be able to use Csekkol\u00f3 services.\nAre you sure?",
                "Amennyiben nem fogadja el az \u00c1SZF-et, \u00fagy a Csekkol\u00f3 szolg\u00e1ltat\u00e1s kikapcsol\u00e1sra ker\u00fcl!\nBiztos, hogy elutas\u00edtja?",
                "If you do not accept the new General Terms and Conditions, then you will not be able to use Csekkol\u00f3 services.\nAre you sure?",
                "If you do not accept the new General Terms and Conditions, then you will not be able to use Csekkol\u00f3 services.\nAre you sure?",
                "If you do not accept the new General Terms and Conditions, then you will not be able to use Csekkol\u00f3 services.\nAre you sure?",
                "If you do not accept the new General Terms and Conditions, then you will not be able to use Csekkol\u00f3 services.\nAre you sure?",
        }, // 271
        {"The iCheque system is not available at the moment for technical reason.\nPlease try later!",
                "Az iCsekk rendszer technikai okok miatt jelenleg nem el\u00e9rhet\u0151,\nk\u00e9rj\u00fck pr\u00f3b\u00e1lja k\u00e9s\u0151bb!",
                "The iCheque system is not available at the moment for technical reason.\nPlease try later!",
                "The iCheque system is not available at the moment for technical reason.\nPlease try later!",
                "The iCheque system is not available at the moment for technical reason.\nPlease try later!",
                "The iCheque system is not available at the moment for technical reason.\nPlease try later!",
        }, // 272


        { "Instalment payment plans", "R\u00e9szletfizet\u00e9si aj\u00e1nlatok", "Propuneri de plat\u0103 \u00een rate.", "\u5206\u671f\u4ed8\u6b3e\u670d\u52a1\u9879\u76ee", "Nab\u00eddky pro spl\u00e1tkov\u00e9 platby.", "Ponuky pre spl\u00e1tkov\u00e9 platby." },
        { "Your card issuing bank has offered you an option to pay in instalments.\nDo you want to check it?", "Az \u00d6n K\u00e1rtyakibocs\u00e1t\u00f3 bankja r\u00e9szletfizet\u00e9si lehet\u0151s\u00e9get aj\u00e1nlott \u00d6nnek!\nSzeretn\u00e9 megn\u00e9zni?", "Banca emitent\u0103 a cardului, v\u0103 propune o posibilitate de rambursare cu plata \u00een rate.\nDori\u0163i s\u0103 o vede\u0163i?", "\u60a8\u53d1\u5361\u94f6\u884c\u4e3a\u60a8\u63d0\u4f9b\u5206\u671f\u4ed8\u6b3e\u670d\u52a1\uff01\u60a8\u662f\u5426\u8981\u67e5\u770b\uff1f", "Banka vyd\u00e1vaj\u00edc\u00ed va\u0161i kartu V\u00e1m nab\u00eddla mo\u017enost platby na spl\u00e1tky!\nChcete zobrazit?", "Banka vyd\u00e1vaj\u00faca va\u0161u kartu V\u00e1m pon\u00fakla mo\u017enos\u0165 platby na spl\u00e1tky!\nChcete zobrazi\u0165?" },
        { "Original amount of the invoice", "Eredeti sz\u00e1mla\u00f6sszeg:", "Valoarea original\u0103 a facturii:", "\u539f\u59cb\u53d1\u7968\u91d1\u989d", "P\u016fvodn\u00ed \u010d\u00e1stka faktury:", "P\u00f4vodn\u00e1 suma fakt\u00fary:" },
        { "You can see the details\nby clicking on the offer line", "A r\u00e9szleteket az aj\u00e1nlat sor\u00e1ra\nkattintva tekintheti meg.", "Detaliile le pute\u0163i vedea,\ndac\u0103 da\u0163i click pe r\u00e2ndul ofertei.", "\u8bf7\u70b9\u51fb\u670d\u52a1\u9879\u76ee\n\u7684\u884c\u67e5\u770b\u8be6\u60c5", "Podrobnosti m\u016f\u017eete zobrazit\nkliknut\u00edm na \u0159\u00e1dek nab\u00eddky.", "Podrobnosti m\u00f4\u017eete zobrazi\u0165\nkliknut\u00edm na riadok ponuky." },
        { "Accept offer", "Aj\u00e1nlat elfogad\u00e1s", "Acceptarea ofertei.", "\u63a5\u53d7\u670d\u52a1\u9879\u76ee", "P\u0159ijmout nab\u00eddku", "Prija\u0165 ponuku" },

        { "Data of instalment offer plan", "R\u00e9szletfizet\u00e9si aj\u00e1nlat adatai", "Informa\u0163iile referitoare la ofert\u0103", "\u5206\u671f\u4ed8\u6b3e\u670d\u52a1\u7684\u6570\u636e", "\u00dadaje nab\u00eddky platby na spl\u00e1tky", "\u00dadaje ponuky platby na spl\u00e1tky" },
        { "First instalment", "Els\u0151 r\u00e9szlet", "Prima rat\u0103", "\u9996\u671f\u6b3e", "Prvn\u00ed spl\u00e1tka", "Prv\u00e1 spl\u00e1tka" },
        { "Monthly instalment", "Havi r\u00e9szlet", "Rat\u0103 lunar\u0103", "\u6bcf\u6708\u5206\u671f\u4ed8\u6b3e\u989d", "M\u011bs\u00ed\u010dn\u00ed spl\u00e1tka", "Mesa\u010dn\u00e1 spl\u00e1tka" },
        { "Number of\ninstalments", "R\u00e9szletek\nsz\u00e1ma", "Num\u0103rul\nde rate", "\u4ed8\u6b3e\n\u671f\u6570", "Po\u010det\nspl\u00e1tek", "Po\u010det\nspl\u00e1tok" },
        { "Interest", "Kamat", "Dob\u00e2nda", "\u5229\u606f", "\u00daroky", "\u00daroky" },
        { "Fee", "D\u00edj", "Taxe", "\u8d39\u7528", "Spl\u00e1tka", "Spl\u00e1tka" },
        { "Total amount\nto be paid", "Visszafizetend\u0151\nteljes \u00f6sszeg", "Suma total\u0103\nde rambursat", "\u8981\u507f\u8fd8\n\u7684\u603b\u989d", "Celkov\u00e1 splatn\u00e1\n\u010d\u00e1stka", "Celkov\u00e1 splatn\u00e1\nsuma" },
        { "I am interested in the offer", "\u00c9rdekel az aj\u00e1nlat", "M\u0103 intereseaz\u0103 oferta", "\u6211\u5bf9\u8fd9\u4e2a\u670d\u52a1\u9879\u76ee\u611f\u5174\u8da3", "M\u00e1m z\u00e1jem o nab\u00eddku", "M\u00e1m z\u00e1ujem o ponuku" },

        { "The number of instalments is less than ${MinNumInstalment} the maximum amount of the instalment is ${MaxNumInstalment}!", "A R\u00e9szletek sz\u00e1ma nem lehet kisebb mint ${MinNumInstalment} \u00e9s nem lehet nagyobb mint ${MaxNumInstalment}!", "Num\u0103rul ratelor nu poate fi mai mic de ${MinNumInstalment} \u015fi nu poate fi mai mare de ${MaxNumInstalment}", "\u5206\u671f\u5e94\u4ed8\u6b3e\u6570\u91cf\u4e0d\u5f97\u5c11\u4e8e ${MinNumInstalment} \u4e5f\u4e0d\u5f97\u591a\u4e8e ${MaxNumInstalment} \uff01", "Po\u010det spl\u00e1tek nem\u016f\u017ee b\u00fdt ni\u017e\u0161\u00ed ne\u017e ${MinNumInstalment} a nem\u016f\u017ee b\u00fdt vy\u0161\u0161\u00ed ne\u017e ${MaxNumInstalment}!", "Po\u010det spl\u00e1tok nem\u00f4\u017ee by\u0165 ni\u017e\u0161\u00ed ako ${MinNumInstalment} a nem\u00f4\u017ee by\u0165 vy\u0161\u0161\u00ed ako ${MaxNumInstalment}!" },
        { "Confirm", "Meger\u0151s\u00edt\u00e9s", "Confirmare", "\u786e\u8ba4", "Potvrdit", "Potvrdi\u0165" },

        { "I am interested in the selected instalment plan!", "\u00c9rdekel a kiv\u00e1lasztott r\u00e9szletfizet\u00e9si aj\u00e1nlat!", "M\u0103 intereseaz\u0103 oferta de plat\u0103 \u00een rate, aleas\u0103!", "\u6211\u5bf9\u6240\u9009\u62e9\u7684\u5206\u671f\u4ed8\u6b3e\u9879\u76ee\u611f\u5174\u8da3\uff01", "M\u00e1m z\u00e1jem o zvolenou nab\u00eddku spl\u00e1tkov\u00e9 platby!", "M\u00e1m z\u00e1ujem o zvolen\u00fa ponuku spl\u00e1tkovej platby!" },
        { "Details of instalment payment", "R\u00e9szletfizet\u00e9si inform\u00e1ci\u00f3k", "Informa\u0163ii referitoare la plata \u00een rate", "\u5206\u671f\u4ed8\u6b3e\u987b\u77e5", "Informace o spl\u00e1tkov\u00fdch platb\u00e1ch", "Inform\u00e1cie o spl\u00e1tkov\u00fdch platb\u00e1ch" },
        { "INSTALMENT PAYMENT\nIS SUCCESSFUL!", "SIKERES R\u00c9SZLETFIZET\u00c9S!", "PLATA \u00ceN RATE REU\u015eIT\u0102!", "\u652f\u4ed8\u5206\u671f\u4ed8\u6b3e\u989d\u6210\u529f\uff01", "\u00daSP\u011a\u0160N\u00c1 PLATBA NA SPL\u00c1TKY!", "\u00daSPE\u0160N\u00c1 PLATBA NA SPL\u00c1TKY!" },
        { "You have selected instalment payment with the following conditions.", "\u00d6n az al\u00e1bbi felt\u00e9telekkel v\u00e1lasztott r\u00e9szletfizet\u00e9st.", "Dumneavoastr\u0103 a\u0163i ales plata \u00een rate cu urm\u0103toarele condi\u0163ii.", "\u60a8\u6311\u9009\u7684\u5206\u671f\u4ed8\u6b3e\u670d\u52a1\u6761\u4ef6\u5982\u4e0b\u3002", "Vybrali jste si platbu na spl\u00e1tky s n\u00e1sleduj\u00edc\u00edmi podm\u00ednkami.", "Vybrali ste si platbu na spl\u00e1tky s nasleduj\u00facimi podmienkami." },
        { "Bank information", "Banki t\u00e1j\u00e9koztat\u00f3 sz\u00f6veg", "Text de informa\u0163ie a b\u0103ncii.", "\u94f6\u884c\u8bf4\u660e", "Informa\u010dn\u00ed text banky", "Informa\u010dn\u00fd text banky" },

        { "General Terms and Conditions\nmust be accetped first\nto use iCsekk!", "Az \u00c1ltal\u00e1nos Szerz\u0151d\u00e9si Felt\u00e9telek\nelfogad\u00e1sa n\u00e9lk\u00fcl\naz iCsekk Alkalmaz\u00e1s nem haszn\u00e1lhat\u00f3!", "General Terms and Conditions must be accetped first to use iCsekk!", "General Terms and Conditions must be accetped first to use iCsekk!", "General Terms and Conditions must be accetped first to use iCsekk!", "General Terms and Conditions must be accetped first to use iCsekk!" },
        { "Privacy Policy", "Adatkezel\u00e9si T\u00e1j\u00e9koztat\u00f3", "Privacy Policy", "Privacy Policy", "Privacy Policy", "Privacy Policy" },
        { "Privacy Policy\nmust be accetped first\nto use iCsekk!", "Az Adatkezel\u00e9si T\u00e1j\u00e9koztat\u00f3\nelfogad\u00e1sa n\u00e9lk\u00fcl\naz iCsekk Alkalmaz\u00e1s nem haszn\u00e1lhat\u00f3!", "Privacy Policy\nmust be accetped first\nto use iCsekk!", "Privacy Policy\nmust be accetped first\nto use iCsekk!", "Privacy Policy\nmust be accetped first\nto use iCsekk!", "Privacy Policy\nmust be accetped first\nto use iCsekk!" },
        { "Expiring cards", "Lej\u00e1r\u00f3 k\u00e1rty\u00e1k", "Expiring cards", "Expiring cards", "Expiring cards", "Expiring cards" },
        { "Your following Bankcard's validity will soon be expired:\n${cards}", "Az al\u00e1bbi n\u00e9ven t\u00e1rolt k\u00e1rtya \u00e9rv\u00e9nyess\u00e9ge hamarosan lej\u00e1r:\n${cards}", "Your following Bankcard's validity will soon be expired:\n${cards}", "Your following Bankcard's validity will soon be expired:\n${cards}", "Your following Bankcard's validity will soon be expired:\n${cards}", "Your following Bankcard's validity will soon be expired:\n${cards}" }
    };

    /**
     * Language codes in column order. Position i here labels column i of every translations row,
     * so the two orders must stay aligned. getLanguageCode reads this array directly with
     * languageIndex, and indexOfLanguage scans it to map a code back to a column. Appending a
     * seventh code would let lookup serve the new column from rows that contain it, while shorter
     * rows fall back to column 0. Row 12, which getLanguageNames returns, would need the new name
     * as well for the names list to match these codes.
     */
    private static final String[] languageCodes = {
            "EN", "HU", "RO", "ZH", "CZ", "SK"
    };

    /**
     * Current language column, used by lookup and getLanguageCode. It is set once at class
     * initialization from the settings object AppDatabase returns, with 0 passed to getLanguage.
     * After that, only setLanguageIndex changes it. getLanguageCode needs a value in 0..5. lookup
     * accepts any value from 0 up, because a row shorter than the column makes it fall back to
     * column 0. A negative value makes both of them throw.
     */
    private static int languageIndex = AppDatabase.getInstance().getSettings().getLanguage(0);

    /**
     * Strings registered at runtime and addressed by negative keys: the string in slot n is
     * returned by lookup(-n). Slots 0 and 1 are filled by the static block, so the first
     * registered string lands in slot 2 with key -2. That leaves -1 as the reserved NO_TEXT key
     * and 0 as an ordinary table key. No method in this class removes elements, so a key handed
     * out stays valid while the class is loaded. The raw Vector stores Objects, and lookup casts
     * them back to String when it reads them.
     */
    private static final Vector dynamicStrings = new Vector();

    static {
        // Placeholder for slot 0. Its key would be -0, which is plain 0 and resolves to table row
        // 0, so lookup never reads this slot. It only shifts later positions so that registered
        // strings start at slot 2.
        dynamicStrings.addElement(NO_TEXT);
        // Placeholder for slot 1, which matches key -1. lookup answers -1 with NO_TEXT before it
        // reaches the Vector, and registerDynamicString begins searching at 2. Neither placeholder
        // can therefore be returned as, or confused with, a registered string, even one equal to
        // NO_TEXT.
        dynamicStrings.addElement(NO_TEXT);
    }

    /**
     * The only instance that can exist, since the class is final and its constructor private. It
     * is created last during class initialization, after the table, the language column and the
     * two reserved dynamic slots are set up.
     */
    private final static Messages instance = new Messages();

    /**
     * Returns the code from languageCodes for the current column. For example, after
     * setLanguageIndex(1) the result is HU, and after indexOfLanguage("cs") is passed to
     * setLanguageIndex it is CZ.
     */
    public static String getLanguageCode() {
        // Indexes languageCodes directly, without the fallback that lookup applies. A
        // languageIndex of 6 or more, or a negative one, raises ArrayIndexOutOfBoundsException
        // here, although lookup still returns column 0 text for values of 6 or more.
        return languageCodes[languageIndex];
    }

    /**
     * Returns one name per column in languageCodes order, taken from row 12 of the table, so
     * position i names the language of column i. The result does not depend on the current
     * language: it is the whole row, not the entry for one column.
     */
    public static String[] getLanguageNames() {
        // The row is returned by reference, not copied. A caller that writes into the returned
        // array therefore changes what lookup(12) yields afterwards, for every language. If row 12
        // ever moved, this would silently return some other message row.
        return translations[12];
    }

    /**
     * Maps a language code to its column. Matching is exact against the lowercased table codes, so
     * the argument must already be lowercase and bare: hu gives 1 and sk gives 5, while HU or
     * hu-HU match nothing and give 0. A null argument gets through the loop, because equals(null)
     * is false for each code, and then throws NullPointerException at the cs test below.
     */
    public static int indexOfLanguage(final String language) {
        // Linear scan over languageCodes. Since the codes are distinct, at most one can match, and
        // the loop returns on the first match.
        for (int i = 0; i < languageCodes.length; i++) {
            // Only the table side is lowercased, on every call. For example, ZH becomes zh, so the
            // argument zh selects column 3. Changing a stored code's letters changes which
            // argument matches it.
            if (languageCodes[i].toLowerCase().equals(language)) {
                // Returning from inside the loop means the cs test below is reached only when no
                // table code matched.
                return i;
            }
        }
        // Reached only after the scan fails. It gives cs the same column 4 that cz reaches through
        // the loop; without this test, cs would fall through to column 0.
        if (language.equals("cs")) {
            // cs = cz
            return 4;
        }
        // Unknown codes fall back to column 0, the same result as en, so a caller cannot tell an
        // unrecognized code from en by the return value. Every path returns a value in 0..5, so
        // passing the result to setLanguageIndex keeps getLanguageCode within range.
        return 0;
    }

    /**
     * Changes the language for every later call to lookup, getLanguageCode, getLanguageNames'
     * consumers and getText across the process, since the field is static. The argument is stored
     * as given, with no range check.
     */
    public static void setLanguageIndex(final int i) {
        // Only 0..5 works for every method here. Values of 6 or more make getLanguageCode throw
        // while lookup falls back to column 0, and negative values make both throw. This
        // assignment updates only the in-memory field, not the settings the field was first read
        // from.
        languageIndex = i;
    }

    /**
     * Returns the column the next lookup will start from. For a row with fewer entries than this
     * value, lookup still falls back to column 0.
     */
    public static int getLanguageIndex() {
        return languageIndex;
    }

    /**
     * Resolves text through lookup and, in development builds, appends a line break and the number
     * index in brackets. The arguments play different roles: text is the message key, while index
     * is only printed. Example: getDebugText(3, 43) returns row 43's entry for the current column;
     * in a development build, that entry is followed by a line break and [3].
     */
    public static String getDebugText(final int index, final int text) {
        // All of lookup's key rules apply to text. Key -1, a registered negative key and any table
        // row with entries all work, and an unresolvable key throws before the development check
        // runs.
        String ret = lookup(text);
        // The configuration holder is queried on every call; nothing here caches the answer.
        if (AppConfigHolder.getInstance().isDev()) {
            // Concatenation builds a new string, so the table entry or dynamic string that lookup
            // returned is left unchanged. The index is written in decimal, and a negative index
            // keeps its minus sign, for example [-2].
            ret += "\n[" + index + "]";
        }
        // In non-development builds, this is the very reference lookup returned.
        return ret;
    }

    // Always shows text 51 (systems unavailable); the argument is only appended as a code in dev builds.
    public static String getText(final int key) {
        // The key only ends up in the bracketed suffix, so any int, including -1, a dynamic key or
        // a number past the table's end, is accepted without error. Only row 51 is resolved. For
        // example, getText(7) with languageIndex 2 yields row 51, column 2, plus [7] in
        // development builds. Callers that need the text of the row named by key go through lookup
        // instead.
        return getDebugText(key, 51);
    }

    /**
     * Central resolver, used by getDebugText and by outside callers. Keys fall into three ranges:
     * exactly -1, below -1, and 0 upward. Every table row is its own key even where texts
     * coincide. For example, rows 39 and 58 both begin with Paid in column 0, and rows 111 and 174
     * both begin with Password, so editing one row leaves the other as it was.
     */
    public static String lookup(final int index) {
        // Slot 1 of dynamicStrings also holds NO_TEXT, so -1 would resolve to the same value
        // either way. This test answers it directly without touching the Vector.
        if (index == -1) {
            // The same shared constant is returned on every call, whatever the language.
            return NO_TEXT;
        }
        // Any key below -1 is treated as a runtime string. Dynamic strings ignore languageIndex
        // entirely and come back exactly as they were registered.
        if (index < -1) {
            // Negating the key gives the slot: -2 reads slot 2 and -5 reads slot 5. A key with no
            // slot, such as -50 when only slots 0 to 4 exist, makes Vector.elementAt throw
            // ArrayIndexOutOfBoundsException. Integer.MIN_VALUE stays negative when multiplied by
            // -1, so it throws as well. The cast holds because only String values, or null if a
            // caller registered null, are ever added.
            return (String) dynamicStrings.elementAt(index * -1);
        }
        String ret;
        // The column is read into a local once, so the length check and the array read below use
        // the same value even if setLanguageIndex runs between them.
        int lang = languageIndex;
        // Falls back when the row has no entry for the column. With languageIndex 5 and a
        // six-entry row, 6 <= 5 is false and column 5 is used. With languageIndex 7, the same row
        // gives 6 <= 7, so column 0 is used. A negative languageIndex never triggers the fallback,
        // and the read below then throws on the negative array index.
        if (translations[index].length <= lang) {
            // Column 0, code EN, is the fallback text. It must exist in every row that can be
            // looked up, and it is what appears whenever a row lacks the current language.
            lang = 0;
        }
        // A key at or above translations.length throws ArrayIndexOutOfBoundsException here. So do
        // keys of rows declared new String[0] (92, 191, 261, 265 and 266): the fallback above
        // sends them to column 0, which such a row lacks. Text comes back raw: line breaks and
        // tokens such as ${Value}, ${number}, ${template} or CARD_ALIAS remain, and any
        // substitution has to happen after this returns.
        ret = translations[index][lang];
        return ret;
    }

    /**
     * Gives a runtime string a negative key usable wherever a message key is accepted, including
     * getDebugText. Registering an equal string again returns the existing key instead of adding a
     * copy, so repeated calls with the same text do not grow the Vector. Example: with slots
     * [NO_TEXT, NO_TEXT, A, B], registering B returns -3. Registering C then appends it at slot 4
     * and returns -4, and lookup(-4) yields C.
     */
    public static int registerDynamicString(final String var) {
        // Vector.indexOf compares with equals and also finds null. Because the search starts at 2,
        // it skips the two placeholders, so a string equal to NO_TEXT is still given a slot of its
        // own.
        if (dynamicStrings.indexOf(var, 2) < 0) {
            // Appending leaves every existing slot in place, which is what keeps previously issued
            // keys valid.
            dynamicStrings.addElement(var);
        }
        // The position is searched again rather than taken from the size, so one expression covers
        // both the newly added and the already present string. It returns the first equal slot,
        // which is at least 2, so the key is at most -2. Vector methods are synchronized one call
        // at a time. If two threads append the same new string together, both searches still find
        // the first copy, so both callers get the same key.
        return dynamicStrings.indexOf(var, 2) * -1;
    }

    /**
     * Private and empty: the single instance comes from the field above, and everything else is
     * reached through static methods.
     */
    private Messages() {
    }

}
