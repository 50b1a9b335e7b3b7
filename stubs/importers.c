/* Stand-in for the native library proton_authenticator_common_mobile: the AuthenticatorImporter
 * jobs, reading other authenticators' files. Not the real library. */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <openssl/evp.h>
#include <zlib.h>
#include "ffi.h"

typedef struct { Wr entries, errors; int32_t entry_count, error_count; } Import;

static void import_error(Import *im, const char *context, const char *message) {
    wr_str(&im->errors, context);
    wr_str(&im->errors, message);
    im->error_count++;
}

static void import_model(Import *im, Model *m) {
    model_write(&im->entries, m);
    im->entry_count++;
    model_free(m);
}

static void import_uri(Import *im, const char *uri, const char *note, const char *context) {
    Model m = {0};
    Err e;
    if (model_from_uri(&m, uri, note, &e)) import_error(im, context, e.msg);
    else import_model(im, &m);
}

/* Takes the strings in p; algorithm and digits of 0 or below take the defaults. */
static void import_params(Import *im, Params *p, const char *note, const char *context) {
    Err e;
    Model m = {0};
    if (p->algorithm <= 0) p->algorithm = A_SHA1;
    if (p->period <= 0) p->period = 30;
    if (p->digits <= 0) p->digits = p->type == T_STEAM ? 5 : 6;
    if (p->type == T_STEAM) {
        p->digits = 5;
        p->period = 30;
        p->algorithm = A_SHA1;
    }
    if (params_check(p, &e)) import_error(im, context, e.msg);
    else if (p->digits > 10 || p->period > 65535) import_error(im, context, "bad digits or period");
    else model_make(&m, p, note, NULL), import_model(im, &m);
    params_free(p);
}

static RustBuffer import_done(Import *im) {
    Wr w = {0};
    wr_i32(&w, im->entry_count);
    wr_raw(&w, im->entries.p, im->entries.len);
    wr_i32(&w, im->error_count);
    wr_raw(&w, im->errors.p, im->errors.len);
    free(im->entries.p);
    free(im->errors.p);
    return wr_done(&w);
}

static RustBuffer import_fail(RustCallStatus *st, int code, const char *message) {
    Err e;
    err_set(&e, code, "%s", message);
    return status_error(st, &e);
}

static const char *jstr(const cJSON *o, const char *key) {
    const cJSON *v = cJSON_GetObjectItemCaseSensitive(o, key);
    return cJSON_IsString(v) ? v->valuestring : NULL;
}

static int jint(const cJSON *o, const char *key) {
    const cJSON *v = cJSON_GetObjectItemCaseSensitive(o, key);
    return cJSON_IsNumber(v) ? v->valueint : 0;
}

static int algorithm_of(const char *name) {
    if (!name) return A_SHA1;
    if (!strcasecmp(name, "SHA1")) return A_SHA1;
    if (!strcasecmp(name, "SHA256")) return A_SHA256;
    if (!strcasecmp(name, "SHA512")) return A_SHA512;
    return -1;
}

static void import_fields(Import *im, int type, const char *name, const char *issuer, const char *secret,
                          const char *algorithm, int digits, int period, const char *note, const char *context) {
    Params p = {type, algorithm_of(algorithm), digits, period, xstrdup(name ? name : ""),
                xstrdup(issuer ? issuer : ""), xstrdup(secret ? secret : "")};
    if (p.algorithm < 0) {
        import_error(im, context, "unknown algorithm");
        params_free(&p);
        return;
    }
    import_params(im, &p, note, context);
}

/* One otpauth URI a line; blank lines are skipped. */
static RustBuffer import_lines(void *self, RustBuffer contents) {
    char *text = str_of_buf(contents), context[32];
    Import im = {0};
    int line = 0;
    for (char *s = text, *next; s; s = next) {
        next = strchr(s, '\n');
        if (next) *next++ = 0;
        line++;
        char *uri = trim_dup(s);
        snprintf(context, sizeof context, "line %d", line);
        if (*uri) import_uri(&im, uri, NULL, context);
        free(uri);
    }
    free(text);
    obj_release(self);
    return import_done(&im);
}

RustBuffer FN(method_authenticatorimporter_import_from_aegis_txt)(void *self, RustBuffer contents, RustCallStatus *st) {
    (void)st;
    return import_lines(self, contents);
}

RustBuffer FN(method_authenticatorimporter_import_from_ente_txt)(void *self, RustBuffer contents, RustCallStatus *st) {
    (void)st;
    return import_lines(self, contents);
}

static uint8_t *hex_decode(const char *s, size_t *n) {
    size_t len = s ? strlen(s) : 1;
    if (len % 2) return NULL;
    uint8_t *out = malloc(len / 2 + 1);
    for (*n = 0; *n < len / 2; (*n)++) {
        unsigned v;
        if (sscanf(s + 2 * *n, "%2x", &v) != 1) { free(out); return NULL; }
        out[*n] = (uint8_t)v;
    }
    return out;
}

/* AES-256-GCM with the nonce and tag given in hex, as Aegis stores them. */
static uint8_t *aegis_open(const uint8_t *key, const cJSON *params, const uint8_t *ct, size_t n, size_t *outlen) {
    size_t ivlen = 0, taglen = 0;
    uint8_t *iv = hex_decode(jstr(params, "nonce"), &ivlen), *tag = hex_decode(jstr(params, "tag"), &taglen), *pt = NULL;
    if (!iv || !tag || taglen != 16 || aes_gcm_decrypt(key, iv, ivlen, ct, n, tag, &pt, outlen)) pt = NULL;
    free(iv);
    free(tag);
    return pt;
}

/* Opens an encrypted vault's db with the password: the outcome is an import error code or 0. */
static int aegis_decrypt(const cJSON *header, const char *db, const char *password, cJSON **out) {
    const cJSON *slot;
    uint8_t master[32];
    int found = 0;
    cJSON_ArrayForEach(slot, cJSON_GetObjectItemCaseSensitive(header, "slots")) {
        size_t saltlen, keylen, masterlen;
        if (found || jint(slot, "type") != 1) continue;
        uint8_t *salt = hex_decode(jstr(slot, "salt"), &saltlen), *sealed = hex_decode(jstr(slot, "key"), &keylen), derived[32];
        if (salt && sealed &&
            EVP_PBE_scrypt(password, strlen(password), salt, saltlen, (uint64_t)jint(slot, "n"), (uint64_t)jint(slot, "r"),
                           (uint64_t)jint(slot, "p"), 1024UL * 1024 * 1024, derived, sizeof derived)) {
            uint8_t *key = aegis_open(derived, cJSON_GetObjectItemCaseSensitive(slot, "key_params"), sealed, keylen, &masterlen);
            if (key && masterlen == 32) memcpy(master, key, 32), found = 1;
            free(key);
        }
        free(salt);
        free(sealed);
    }
    if (!found) return IE_BAD_PASSWORD;
    size_t ctlen, ptlen;
    uint8_t *ct = b64_decode(db, &ctlen), *pt = NULL;
    if (ct) pt = aegis_open(master, cJSON_GetObjectItemCaseSensitive(header, "params"), ct, ctlen, &ptlen);
    free(ct);
    *out = pt ? cJSON_ParseWithLength((const char *)pt, ptlen) : NULL;
    free(pt);
    return *out ? 0 : IE_DECRYPTION_FAILED;
}

RustBuffer FN(method_authenticatorimporter_import_from_aegis_json)(void *self, RustBuffer contents, RustBuffer password,
                                                                 RustCallStatus *st) {
    char *text = str_of_buf(contents);
    Rd r = rd_of(password);
    char *pw = rd_opt_str(&r);
    buf_free(password);
    obj_release(self);
    cJSON *root = cJSON_Parse(text), *decrypted = NULL;
    const cJSON *header = cJSON_GetObjectItemCaseSensitive(root, "header"), *db = cJSON_GetObjectItemCaseSensitive(root, "db");
    int code = 0;
    free(text);
    if (cJSON_IsString(db) && cJSON_IsArray(cJSON_GetObjectItemCaseSensitive(header, "slots"))) {
        code = pw ? aegis_decrypt(header, db->valuestring, pw, &decrypted) : IE_MISSING_PASSWORD;
        db = decrypted;
    }
    free(pw);
    const cJSON *entries = cJSON_GetObjectItemCaseSensitive(db, "entries");
    if (!code && !cJSON_IsArray(entries)) code = IE_BAD_CONTENT;
    if (code) {
        cJSON_Delete(root);
        cJSON_Delete(decrypted);
        return import_fail(st, code, code == IE_MISSING_PASSWORD ? "the vault is encrypted" :
                                     code == IE_BAD_PASSWORD ? "wrong password" :
                                     code == IE_DECRYPTION_FAILED ? "cannot decrypt the vault" : "not an Aegis vault");
    }
    Import im = {0};
    const cJSON *item;
    int index = 0;
    cJSON_ArrayForEach(item, entries) {
        char context[32];
        const char *type = jstr(item, "type");
        const cJSON *info = cJSON_GetObjectItemCaseSensitive(item, "info");
        snprintf(context, sizeof context, "entry %d", ++index);
        if (!type || (strcmp(type, "totp") && strcmp(type, "steam")))
            import_error(&im, context, "unsupported entry type");
        else
            import_fields(&im, strcmp(type, "steam") ? T_TOTP : T_STEAM, jstr(item, "name"), jstr(item, "issuer"),
                          jstr(info, "secret"), jstr(info, "algo"), jint(info, "digits"), jint(info, "period"),
                          jstr(item, "note"), context);
    }
    cJSON_Delete(root);
    cJSON_Delete(decrypted);
    return import_done(&im);
}

/* servicesEncrypted = b64(ciphertext|tag):b64(salt):b64(iv), under PBKDF2-HMAC-SHA256. */
static cJSON *twofas_decrypt(const char *sealed, const char *password) {
    char *copy = strdup(sealed), *salt64 = strchr(copy, ':'), *iv64 = salt64 ? strchr(salt64 + 1, ':') : NULL;
    cJSON *out = NULL;
    if (iv64) {
        *salt64++ = 0;
        *iv64++ = 0;
        size_t ctlen = 0, saltlen = 0, ivlen = 0, ptlen;
        uint8_t *ct = b64_decode(copy, &ctlen), *salt = b64_decode(salt64, &saltlen), *iv = b64_decode(iv64, &ivlen), key[32], *pt;
        if (ct && salt && iv && ctlen >= 16 && !pbkdf2_sha256(password, salt, saltlen, 10000, key) &&
            !aes_gcm_decrypt(key, iv, ivlen, ct, ctlen - 16, ct + ctlen - 16, &pt, &ptlen)) {
            out = cJSON_ParseWithLength((const char *)pt, ptlen);
            free(pt);
        }
        free(ct);
        free(salt);
        free(iv);
    }
    free(copy);
    return out;
}

RustBuffer FN(method_authenticatorimporter_import_from_2fas)(void *self, RustBuffer contents, RustBuffer password,
                                                           RustCallStatus *st) {
    char *text = str_of_buf(contents);
    Rd r = rd_of(password);
    char *pw = rd_opt_str(&r);
    buf_free(password);
    obj_release(self);
    cJSON *root = cJSON_Parse(text), *decrypted = NULL;
    const char *sealed = jstr(root, "servicesEncrypted");
    const cJSON *services = cJSON_GetObjectItemCaseSensitive(root, "services");
    int code = 0;
    free(text);
    if (sealed && *sealed) {
        code = !pw ? IE_MISSING_PASSWORD : (decrypted = twofas_decrypt(sealed, pw)) ? 0 : IE_BAD_PASSWORD;
        services = decrypted;
    }
    free(pw);
    if (!code && !cJSON_IsArray(services)) code = IE_BAD_CONTENT;
    if (code) {
        cJSON_Delete(root);
        cJSON_Delete(decrypted);
        return import_fail(st, code, code == IE_MISSING_PASSWORD ? "the file is encrypted" :
                                     code == IE_BAD_PASSWORD ? "wrong password" : "not a 2FAS file");
    }
    Import im = {0};
    const cJSON *item;
    int index = 0;
    cJSON_ArrayForEach(item, services) {
        char context[32];
        const cJSON *otp = cJSON_GetObjectItemCaseSensitive(item, "otp");
        const char *token = jstr(otp, "tokenType"), *account = jstr(otp, "account"), *issuer = jstr(otp, "issuer");
        snprintf(context, sizeof context, "entry %d", ++index);
        if (token && strcmp(token, "TOTP") && strcmp(token, "STEAM"))
            import_error(&im, context, "unsupported token type");
        else
            import_fields(&im, token && !strcmp(token, "STEAM") ? T_STEAM : T_TOTP,
                          account && *account ? account : jstr(item, "name"),
                          issuer && *issuer ? issuer : jstr(item, "name"), jstr(item, "secret"),
                          jstr(otp, "algorithm"), jint(otp, "digits"), jint(otp, "period"), NULL, context);
    }
    cJSON_Delete(root);
    cJSON_Delete(decrypted);
    return import_done(&im);
}

/* The text's array under `key`, with the parsed root to delete later; NULL when there is none. */
static const cJSON *json_array(RustBuffer contents, const char *key, cJSON **root) {
    char *text = str_of_buf(contents);
    *root = cJSON_Parse(text);
    free(text);
    const cJSON *list = cJSON_GetObjectItemCaseSensitive(*root, key);
    return cJSON_IsArray(list) ? list : NULL;
}

/* A Bitwarden totp field: an otpauth URI, or a bare secret for a TOTP named after the item. */
static void import_bitwarden_totp(Import *im, const char *totp, const char *name, const char *context) {
    if (!totp || !*totp) return;
    if (!strncasecmp(totp, "otpauth://", 10)) import_uri(im, totp, NULL, context);
    else import_fields(im, T_TOTP, name, "", totp, NULL, 0, 0, NULL, context);
}

RustBuffer FN(method_authenticatorimporter_import_from_bitwarden_json)(void *self, RustBuffer contents,
                                                                     RustCallStatus *st) {
    cJSON *root;
    const cJSON *items = json_array(contents, "items", &root), *item;
    obj_release(self);
    if (!items) {
        cJSON_Delete(root);
        return import_fail(st, IE_BAD_CONTENT, "not a Bitwarden export");
    }
    Import im = {0};
    int index = 0;
    cJSON_ArrayForEach(item, items) {
        char context[32];
        snprintf(context, sizeof context, "entry %d", ++index);
        import_bitwarden_totp(&im, jstr(cJSON_GetObjectItemCaseSensitive(item, "login"), "totp"), jstr(item, "name"), context);
    }
    cJSON_Delete(root);
    return import_done(&im);
}

/* One RFC 4180 field from *s; returns 1 when it ends its row. */
static int csv_field(const char **s, Wr *out) {
    const char *p = *s;
    out->len = 0;
    if (*p == '"') {
        for (p++; *p; p++) {
            if (*p == '"' && p[1] == '"') wr_raw(out, p++, 1);
            else if (*p == '"') { p++; break; }
            else wr_raw(out, p, 1);
        }
    }
    while (*p && *p != ',' && *p != '\n' && *p != '\r') wr_raw(out, p++, 1);
    wr_raw(out, "", 1);
    out->len--;
    int end = *p != ',';
    if (*p == '\r') p++;
    if (*p) p++;
    *s = p;
    return end;
}

/* The row's fields, as a NULL-ended array of strings. */
static char **csv_row(const char **s) {
    char **row = calloc(1, sizeof *row);
    size_t n = 0;
    Wr field = {0};
    for (int end = 0; !end;) {
        end = csv_field(s, &field);
        row = realloc(row, (n + 2) * sizeof *row);
        row[n++] = strdup(field.p ? (char *)field.p : "");
        row[n] = NULL;
    }
    free(field.p);
    return row;
}

static void csv_free(char **row) {
    for (char **f = row; *f; f++) free(*f);
    free(row);
}

static int csv_column(char **header, const char *name) {
    for (int i = 0; header[i]; i++)
        if (!strcmp(header[i], name)) return i;
    return -1;
}

static const char *csv_get(char **row, int column) {
    for (int i = 0; row[i]; i++)
        if (i == column) return row[i];
    return NULL;
}

RustBuffer FN(method_authenticatorimporter_import_from_bitwarden_csv)(void *self, RustBuffer contents,
                                                                    RustCallStatus *st) {
    char *text = str_of_buf(contents);
    const char *s = text;
    char **header = csv_row(&s);
    int name = csv_column(header, "name"), totp = csv_column(header, "login_totp");
    obj_release(self);
    if (name < 0 || totp < 0 || csv_column(header, "login_username") < 0) {
        csv_free(header);
        free(text);
        return import_fail(st, IE_BAD_CONTENT, "not a Bitwarden CSV export");
    }
    Import im = {0};
    for (int line = 2; *s; line++) {
        char **row = csv_row(&s), context[32];
        snprintf(context, sizeof context, "line %d", line);
        import_bitwarden_totp(&im, csv_get(row, totp), csv_get(row, name), context);
        csv_free(row);
    }
    csv_free(header);
    free(text);
    return import_done(&im);
}

static char *base32_encode(const uint8_t *p, size_t n) {
    static const char alphabet[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
    char *out = malloc(n * 8 / 5 + 2), *o = out;
    unsigned acc = 0, bits = 0;
    for (size_t i = 0; i < n; i++) {
        acc = acc << 8 | p[i];
        for (bits += 8; bits >= 5; bits -= 5) *o++ = alphabet[(acc >> (bits - 5)) & 31];
    }
    if (bits) *o++ = alphabet[(acc << (5 - bits)) & 31];
    *o = 0;
    return out;
}

static uint64_t varint(Rd *r) {
    uint64_t v = 0;
    for (int shift = 0; shift < 64 && !r->bad; shift += 7) {
        uint8_t b = rd_u8(r);
        v |= (uint64_t)(b & 0x7f) << shift;
        if (!(b & 0x80)) break;
    }
    return v;
}

/* The next protobuf field: its number, and for length-delimited ones their bytes in *sub. */
static int proto_field(Rd *r, Rd *sub, uint64_t *value) {
    uint64_t key = varint(r);
    int wire = (int)(key & 7);
    if (wire == 0) *value = varint(r);
    else if (wire == 2) {
        uint64_t len = varint(r);
        if (len > r->len - r->pos) r->bad = 1;
        Rd s = {r->p + r->pos, r->bad ? 0 : (size_t)len, 0, 0};
        *sub = s;
        r->pos += r->bad ? 0 : (size_t)len;
    } else if (wire == 5) r->pos += 4;
    else if (wire == 1) r->pos += 8;
    else r->bad = 1;
    if (r->pos > r->len) r->bad = 1;
    return r->bad ? -1 : (int)(key >> 3);
}

static void import_google_item(Import *im, Rd *item, const char *context) {
    Rd sub = {0};
    uint64_t v = 0;
    char *secret = NULL, *name = NULL, *issuer = NULL;
    int algorithm = 1, digits = 1, type = 2, field;
    while (item->pos < item->len && (field = proto_field(item, &sub, &v)) >= 0) {
        char **text = field == 2 ? &name : field == 3 ? &issuer : NULL;
        if (field == 1) free(secret), secret = base32_encode(sub.p, sub.len);
        else if (text) free(*text), *text = strndup((const char *)sub.p, sub.len);
        else if (field == 4) algorithm = (int)v;
        else if (field == 5) digits = (int)v;
        else if (field == 6) type = (int)v;
    }
    if (item->bad) import_error(im, context, "damaged item");
    else if (type != 2) import_error(im, context, "only TOTP entries are supported");
    else if (algorithm < 1 || algorithm > 3) import_error(im, context, "unsupported algorithm");
    else {
        Params p = {T_TOTP, algorithm, digits == 2 ? 8 : 6, 30, name, issuer, secret};
        name = issuer = secret = NULL;
        import_params(im, &p, NULL, context);
    }
    free(secret);
    free(name);
    free(issuer);
}

RustBuffer FN(method_authenticatorimporter_import_from_google_qr)(void *self, RustBuffer contents, RustCallStatus *st) {
    static const char prefix[] = "otpauth-migration://offline?data=";
    char *text = str_of_buf(contents), *uri = trim_dup(text);
    size_t n = 0;
    uint8_t *payload = NULL;
    free(text);
    obj_release(self);
    if (!strncmp(uri, prefix, sizeof prefix - 1)) {
        Wr b64 = {0};
        for (const char *p = uri + sizeof prefix - 1; *p && *p != '&'; p++) {
            unsigned c = (unsigned char)*p;
            if (c == '%' && p[1] && p[2] && sscanf(p + 1, "%2x", &c) == 1) p += 2;
            char ch = (char)c;
            wr_raw(&b64, &ch, 1);
        }
        while (b64.len % 4) wr_raw(&b64, "=", 1);
        wr_raw(&b64, "", 1);
        payload = b64_decode((char *)b64.p, &n);
        free(b64.p);
    }
    free(uri);
    if (!payload) return import_fail(st, IE_BAD_CONTENT, "not a migration URI");
    Import im = {0};
    Rd r = {payload, n, 0, 0}, item;
    uint64_t v;
    int field, index = 0;
    while (r.pos < r.len && (field = proto_field(&r, &item, &v)) >= 0) {
        char context[32];
        if (field != 1) continue;
        snprintf(context, sizeof context, "entry %d", ++index);
        import_google_item(&im, &item, context);
    }
    free(payload);
    if (r.bad) {
        free(import_done(&im).data);
        return import_fail(st, IE_BAD_CONTENT, "the migration payload is damaged");
    }
    return import_done(&im);
}

RustBuffer FN(method_authenticatorimporter_import_from_lastpass_json)(void *self, RustBuffer contents,
                                                                    RustCallStatus *st) {
    cJSON *root;
    const cJSON *accounts = json_array(contents, "accounts", &root), *item;
    obj_release(self);
    if (!accounts) {
        cJSON_Delete(root);
        return import_fail(st, IE_BAD_CONTENT, "not a LastPass export");
    }
    Import im = {0};
    int index = 0;
    cJSON_ArrayForEach(item, accounts) {
        char context[32];
        snprintf(context, sizeof context, "entry %d", ++index);
        import_fields(&im, T_TOTP, jstr(item, "userName"), jstr(item, "issuerName"), jstr(item, "secret"),
                      jstr(item, "algorithm"), jint(item, "digits"), jint(item, "timeStep"), NULL, context);
    }
    cJSON_Delete(root);
    return import_done(&im);
}

static uint32_t le(const uint8_t *p, int n) {
    uint32_t v = 0;
    while (n--) v = v << 8 | p[n];
    return v;
}

/* The first .json file of a zip archive, found through its central directory. */
static char *zip_json(const uint8_t *zip, size_t n, size_t *outlen) {
    size_t end = n >= 22 ? n - 22 : 0;
    while (end > 0 && le(zip + end, 4) != 0x06054b50) end--;
    if (n < 22 || le(zip + end, 4) != 0x06054b50) return NULL;
    size_t at = le(zip + end + 16, 4), count = le(zip + end + 10, 2);
    for (size_t i = 0; i < count && at + 46 <= n && le(zip + at, 4) == 0x02014b50; i++) {
        uint32_t method = le(zip + at + 10, 2), csize = le(zip + at + 20, 4), usize = le(zip + at + 24, 4);
        size_t namelen = le(zip + at + 28, 2), local = le(zip + at + 42, 4);
        const char *name = (const char *)zip + at + 46;
        at += 46 + namelen + le(zip + at + 30, 2) + le(zip + at + 32, 2);
        if (namelen < 5 || at > n || strncmp(name + namelen - 5, ".json", 5) || local + 30 > n) continue;
        size_t data = local + 30 + le(zip + local + 26, 2) + le(zip + local + 28, 2);
        if (data + csize > n) return NULL;
        char *out = malloc((size_t)usize + 1);
        uLongf len = usize;
        if (method == 0 && csize == usize) memcpy(out, zip + data, usize);
        else {
            z_stream z = {0};
            z.next_in = (Bytef *)zip + data;
            z.avail_in = csize;
            z.next_out = (Bytef *)out;
            z.avail_out = usize;
            int ok = method == 8 && inflateInit2(&z, -MAX_WBITS) == Z_OK && inflate(&z, Z_FINISH) == Z_STREAM_END;
            len = z.total_out;
            inflateEnd(&z);
            if (!ok) { free(out); return NULL; }
        }
        out[len] = 0;
        *outlen = len;
        return out;
    }
    return NULL;
}

RustBuffer FN(method_authenticatorimporter_import_from_pass_zip)(void *self, RustBuffer contents, RustCallStatus *st) {
    Rd r = rd_of(contents);
    size_t n, len = 0;
    uint8_t *zip = rd_bytes(&r, &n);
    char *json = zip_json(zip, n, &len);
    cJSON *root = json ? cJSON_ParseWithLength(json, len) : NULL;
    const cJSON *vaults = cJSON_GetObjectItemCaseSensitive(root, "vaults"), *vault, *item;
    free(zip);
    free(json);
    buf_free(contents);
    obj_release(self);
    if (!cJSON_IsObject(vaults)) {
        cJSON_Delete(root);
        return import_fail(st, IE_BAD_CONTENT, "not a Pass export");
    }
    Import im = {0};
    int index = 0;
    cJSON_ArrayForEach(vault, vaults) {
        cJSON_ArrayForEach(item, cJSON_GetObjectItemCaseSensitive(vault, "items")) {
            const cJSON *data = cJSON_GetObjectItemCaseSensitive(item, "data");
            const char *uri = jstr(cJSON_GetObjectItemCaseSensitive(data, "content"), "totpUri");
            const char *note = jstr(cJSON_GetObjectItemCaseSensitive(data, "metadata"), "note");
            char context[32];
            snprintf(context, sizeof context, "item %d", ++index);
            if (uri && *uri) import_uri(&im, uri, note && *note ? note : NULL, context);
        }
    }
    cJSON_Delete(root);
    return import_done(&im);
}

static RustBuffer import_export(const char *text, size_t len, RustCallStatus *st) {
    cJSON *root = cJSON_ParseWithLength(text, len);
    const cJSON *entries = cJSON_GetObjectItemCaseSensitive(root, "entries"), *item;
    if (!cJSON_IsArray(entries)) {
        cJSON_Delete(root);
        return import_fail(st, IE_BAD_CONTENT, "not an export of this library");
    }
    Import im = {0};
    int index = 0;
    cJSON_ArrayForEach(item, entries) {
        char context[32];
        Model m = {0};
        Err e;
        snprintf(context, sizeof context, "entry %d", ++index);
        if (model_from_json(item, &m, &e)) import_error(&im, context, e.msg);
        else import_model(&im, &m);
    }
    cJSON_Delete(root);
    return import_done(&im);
}

RustBuffer FN(method_authenticatorimporter_import_from_proton_authenticator)(void *self, RustBuffer contents,
                                                                           RustCallStatus *st) {
    char *text = str_of_buf(contents);
    RustBuffer out = import_export(text, strlen(text), st);
    free(text);
    obj_release(self);
    return out;
}

RustBuffer FN(method_authenticatorimporter_import_from_proton_authenticator_with_password)(
    void *self, RustBuffer contents, RustBuffer password, RustCallStatus *st) {
    char *text = str_of_buf(contents), *pw = str_of_buf(password);
    cJSON *root = cJSON_Parse(text);
    const char *salt64 = jstr(root, "salt"), *data64 = jstr(root, "data");
    size_t saltlen = 0, datalen = 0, ptlen;
    uint8_t *salt = salt64 ? b64_decode(salt64, &saltlen) : NULL, *data = data64 ? b64_decode(data64, &datalen) : NULL;
    uint8_t key[32], *pt = NULL;
    RustBuffer out;
    free(text);
    obj_release(self);
    if (!salt || !data || datalen < 28)
        out = import_fail(st, IE_BAD_CONTENT, "not a password export of this library");
    else if (pbkdf2_sha256(pw, salt, saltlen, 100000, key) ||
             aes_gcm_decrypt(key, data, 12, data + 12, datalen - 28, data + datalen - 16, &pt, &ptlen))
        out = import_fail(st, IE_BAD_PASSWORD, "wrong password");
    else
        out = import_export((const char *)pt, ptlen, st);
    free(pt);
    free(salt);
    free(data);
    free(pw);
    cJSON_Delete(root);
    return out;
}
