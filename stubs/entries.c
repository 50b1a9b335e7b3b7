/* Stand-in for the native library proton_authenticator_common_mobile: otpauth URIs, codes and
 * the AuthenticatorMobileClient jobs. Not the real library. */
#include <ctype.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <openssl/evp.h>
#include <openssl/hmac.h>
#include <openssl/rand.h>
#include "ffi.h"

static const char *const TYPE_NAMES[] = {"", "TOTP", "STEAM"};
static const char *const ALGORITHM_NAMES[] = {"", "SHA1", "SHA256", "SHA512"};
static const char STEAM_ALPHABET[] = "23456789BCDFGHJKMNPQRTVWXY";

char *xstrdup(const char *s) { return s ? strdup(s) : NULL; }

char *trim_dup(const char *s) {
    while (isspace((unsigned char)*s)) s++;
    size_t n = strlen(s);
    while (n && isspace((unsigned char)s[n - 1])) n--;
    return strndup(s, n);
}

void params_free(Params *p) {
    free(p->name);
    free(p->issuer);
    free(p->secret);
    memset(p, 0, sizeof *p);
}

void model_free(Model *m) {
    free(m->id); free(m->name); free(m->uri); free(m->issuer); free(m->secret); free(m->note);
    memset(m, 0, sizeof *m);
}

void models_free(Model *m, size_t n) {
    for (size_t i = 0; i < n; i++) model_free(&m[i]);
    free(m);
}

/* Upper case without spaces, dashes or '=' padding; NULL if a character is not base32. */
static char *base32_normalize(const char *s) {
    char *out = malloc(strlen(s) + 1), *o = out;
    for (; *s; s++) {
        int c = toupper((unsigned char)*s);
        if (c == ' ' || c == '-' || c == '=') continue;
        if (!((c >= 'A' && c <= 'Z') || (c >= '2' && c <= '7'))) { free(out); return NULL; }
        *o++ = (char)c;
    }
    *o = 0;
    return out;
}

static size_t base32_decode(const char *s, uint8_t *out) {
    size_t n = 0;
    unsigned bits = 0, acc = 0;
    for (; *s; s++) {
        acc = acc << 5 | (unsigned)(*s >= 'A' ? *s - 'A' : *s - '2' + 26);
        if ((bits += 5) >= 8) out[n++] = (uint8_t)(acc >> (bits -= 8));
    }
    return n;
}

static int hex_value(int c) {
    return isdigit(c) ? c - '0' : isxdigit(c) ? tolower(c) - 'a' + 10 : -1;
}

static char *percent_decode(const char *s, size_t n) {
    char *out = malloc(n + 1), *o = out;
    for (size_t i = 0; i < n; i++) {
        int h, l;
        if (s[i] == '%' && i + 2 < n && (h = hex_value((unsigned char)s[i + 1])) >= 0 && (l = hex_value((unsigned char)s[i + 2])) >= 0) {
            *o++ = (char)(h * 16 + l);
            i += 2;
        } else {
            *o++ = s[i] == '+' ? ' ' : s[i];
        }
    }
    *o = 0;
    return out;
}

static void percent_encode(Wr *w, const char *s) {
    for (; *s; s++) {
        unsigned char c = (unsigned char)*s;
        if (isalnum(c) || strchr("-._~", c)) {
            wr_raw(w, s, 1);
        } else {
            char hex[4];
            snprintf(hex, sizeof hex, "%%%02X", c);
            wr_raw(w, hex, 3);
        }
    }
}

static int parse_number(const char *s, int min, int max) {
    char *end;
    long v = strtol(s, &end, 10);
    return (*s && !*end && v >= min && v <= max) ? (int)v : -1;
}

int uri_parse(const char *uri, Params *p, Err *e) {
    memset(p, 0, sizeof *p);
    const char *rest;
    if (strncasecmp(uri, "otpauth://", 10) != 0) return err_set(e, E_UNSUPPORTED_URI, "not an otpauth URI");
    rest = uri + 10;
    if (strncasecmp(rest, "totp/", 5) == 0) p->type = T_TOTP;
    else if (strncasecmp(rest, "steam/", 6) == 0) p->type = T_STEAM;
    else return err_set(e, E_UNSUPPORTED_URI, "unsupported otpauth type");
    rest = strchr(rest, '/') + 1;
    p->algorithm = A_SHA1;
    p->digits = p->type == T_STEAM ? 5 : 6;
    p->period = 30;
    const char *q = strchr(rest, '?');
    char *label = percent_decode(rest, q ? (size_t)(q - rest) : strlen(rest));
    char *colon = strchr(label, ':');
    if (colon) {
        *colon = 0;
        p->issuer = trim_dup(label);
        p->name = trim_dup(colon + 1);
    } else {
        p->name = trim_dup(label);
    }
    free(label);
    int ok = 1;
    while (q && ok) {
        const char *key = q + 1, *amp = strchr(key, '&'), *eq = strchr(key, '=');
        size_t len = amp ? (size_t)(amp - key) : strlen(key);
        q = amp;
        if (!eq || eq >= key + len) continue;
        size_t klen = (size_t)(eq - key);
        char *value = percent_decode(eq + 1, len - klen - 1);
        if (klen == 6 && !strncasecmp(key, "secret", 6)) {
            free(p->secret);
            p->secret = base32_normalize(value);
            if (!p->secret || !*p->secret) ok = !err_set(e, E_PARSE, "secret is not base32");
        } else if (klen == 6 && !strncasecmp(key, "issuer", 6)) {
            free(p->issuer);
            p->issuer = trim_dup(value);
        } else if (p->type == T_TOTP && klen == 9 && !strncasecmp(key, "algorithm", 9)) {
            p->algorithm = 0;
            for (int a = A_SHA1; a <= A_SHA512; a++)
                if (!strcasecmp(value, ALGORITHM_NAMES[a])) p->algorithm = a;
            if (!p->algorithm) ok = !err_set(e, E_PARSE, "unknown algorithm %s", value);
        } else if (p->type == T_TOTP && klen == 6 && !strncasecmp(key, "digits", 6)) {
            if ((p->digits = parse_number(value, 1, 10)) < 0) ok = !err_set(e, E_PARSE, "bad digits");
        } else if (p->type == T_TOTP && klen == 6 && !strncasecmp(key, "period", 6)) {
            if ((p->period = parse_number(value, 1, 65535)) < 0) ok = !err_set(e, E_PARSE, "bad period");
        }
        free(value);
    }
    if (ok && !p->secret) ok = !err_set(e, E_PARSE, "the URI has no secret");
    if (p->type == T_STEAM) {
        free(p->issuer);
        p->issuer = strdup("Steam");
    } else if (!p->issuer) {
        p->issuer = strdup("");
    }
    if (!ok) params_free(p);
    return ok ? 0 : -1;
}

/* The checks of new and updated entries: name and secret trimmed, neither blank. */
int params_check(Params *p, Err *e) {
    char *name = trim_dup(p->name ? p->name : ""), *secret = base32_normalize(p->secret ? p->secret : "");
    free(p->name);
    free(p->secret);
    p->name = name;
    p->secret = secret;
    if (!*name) return err_set(e, E_INVALID_NAME, "the name is blank");
    if (!secret || !*secret) return err_set(e, E_INVALID_SECRET, "the secret is not base32");
    if (!p->issuer) p->issuer = strdup("");
    return 0;
}

static char *uri_build(const Params *p) {
    Wr w = {0};
    int steam = p->type == T_STEAM;
    const char *issuer = steam ? "Steam" : p->issuer;
    wr_raw(&w, steam ? "otpauth://steam/" : "otpauth://totp/", steam ? 16 : 15);
    if (*issuer) {
        percent_encode(&w, issuer);
        wr_raw(&w, ":", 1);
    }
    percent_encode(&w, p->name);
    wr_raw(&w, "?secret=", 8);
    wr_raw(&w, p->secret, strlen(p->secret));
    if (*issuer) {
        wr_raw(&w, "&issuer=", 8);
        percent_encode(&w, issuer);
    }
    if (!steam) {
        char tail[64];
        snprintf(tail, sizeof tail, "&algorithm=%s&digits=%d&period=%d", ALGORITHM_NAMES[p->algorithm],
                 p->digits, p->period);
        wr_raw(&w, tail, strlen(tail));
    }
    wr_raw(&w, "", 1);
    return (char *)w.p;
}

void random_uuid(char out[37]) {
    uint8_t b[16];
    RAND_bytes(b, sizeof b);
    b[6] = (b[6] & 0x0f) | 0x40;
    b[8] = (b[8] & 0x3f) | 0x80;
    snprintf(out, 37, "%02x%02x%02x%02x-%02x%02x-%02x%02x-%02x%02x-%02x%02x%02x%02x%02x%02x", b[0], b[1], b[2],
             b[3], b[4], b[5], b[6], b[7], b[8], b[9], b[10], b[11], b[12], b[13], b[14], b[15]);
}

int model_make(Model *m, const Params *p, const char *note, const char *id) {
    char uuid[37];
    if (!id) random_uuid(uuid);
    m->id = strdup(id ? id : uuid);
    m->name = strdup(p->name);
    m->issuer = strdup(p->type == T_STEAM ? "Steam" : p->issuer);
    m->secret = strdup(p->secret);
    m->uri = uri_build(p);
    m->note = xstrdup(note);
    m->period = (uint16_t)p->period;
    m->type = p->type;
    return 0;
}

int model_from_uri(Model *m, const char *uri, const char *note, Err *e) {
    Params p;
    if (uri_parse(uri, &p, e)) return -1;
    model_make(m, &p, note, NULL);
    params_free(&p);
    return 0;
}

int code_at(const Params *p, uint64_t time, char *out) {
    uint8_t key[256], msg[8], mac[EVP_MAX_MD_SIZE];
    unsigned maclen;
    if (strlen(p->secret) * 5 / 8 > sizeof key) return -1;
    size_t keylen = base32_decode(p->secret, key);
    const EVP_MD *md = p->algorithm == A_SHA256 ? EVP_sha256() : p->algorithm == A_SHA512 ? EVP_sha512() : EVP_sha1();
    uint64_t counter = time / (uint64_t)p->period;
    for (int i = 7; i >= 0; i--, counter >>= 8) msg[i] = (uint8_t)counter;
    if (!HMAC(md, key, (int)keylen, msg, sizeof msg, mac, &maclen)) return -1;
    int off = mac[maclen - 1] & 0x0f;
    uint32_t bin = (uint32_t)(mac[off] & 0x7f) << 24 | (uint32_t)mac[off + 1] << 16 | (uint32_t)mac[off + 2] << 8 |
                   mac[off + 3];
    if (p->type == T_STEAM) {
        for (int i = 0; i < 5; i++, bin /= 26) out[i] = STEAM_ALPHABET[bin % 26];
        out[5] = 0;
    } else {
        uint64_t mod = 1;
        for (int i = 0; i < p->digits; i++) mod *= 10;
        snprintf(out, 16, "%0*llu", p->digits, (unsigned long long)(bin % mod));
    }
    return 0;
}

int model_codes(const Model *m, uint64_t time, char *cur, char *next, Err *e) {
    Params p;
    Err ignored;
    if (uri_parse(m->uri, &p, &ignored))
        return err_set(e, E_CODE_GENERATION, "entry %s: %s", m->id, ignored.msg);
    int rc = code_at(&p, time, cur) || code_at(&p, time + (uint64_t)p.period, next);
    params_free(&p);
    return rc ? err_set(e, E_CODE_GENERATION, "entry %s: cannot compute a code", m->id) : 0;
}

void model_read(Rd *r, Model *m) {
    m->id = rd_str(r);
    m->name = rd_str(r);
    m->uri = rd_str(r);
    m->period = rd_u16(r);
    m->issuer = rd_str(r);
    m->secret = rd_str(r);
    m->note = rd_opt_str(r);
    m->type = rd_i32(r);
}

void model_write(Wr *w, const Model *m) {
    wr_str(w, m->id);
    wr_str(w, m->name);
    wr_str(w, m->uri);
    wr_u16(w, m->period);
    wr_str(w, m->issuer);
    wr_str(w, m->secret);
    wr_opt_str(w, m->note);
    wr_i32(w, m->type);
}

static int str_eq(const char *a, const char *b) { return a == b || (a && b && !strcmp(a, b)); }

int model_equal(const Model *a, const Model *b) {
    return str_eq(a->id, b->id) && str_eq(a->name, b->name) && str_eq(a->uri, b->uri) && a->period == b->period &&
           str_eq(a->issuer, b->issuer) && str_eq(a->secret, b->secret) && str_eq(a->note, b->note) &&
           a->type == b->type;
}

Model *models_read(Rd *r, size_t *n) {
    int32_t count = rd_i32(r);
    *n = count > 0 && (size_t)count <= r->len ? (size_t)count : 0;
    Model *m = calloc(*n + 1, sizeof *m);
    for (size_t i = 0; i < *n; i++) model_read(r, &m[i]);
    return m;
}

cJSON *model_to_json(const Model *m) {
    cJSON *o = cJSON_CreateObject();
    cJSON_AddStringToObject(o, "id", m->id);
    cJSON_AddStringToObject(o, "type", TYPE_NAMES[m->type == T_STEAM ? T_STEAM : T_TOTP]);
    cJSON_AddStringToObject(o, "name", m->name);
    cJSON_AddStringToObject(o, "issuer", m->issuer);
    cJSON_AddStringToObject(o, "uri", m->uri);
    if (m->note) cJSON_AddStringToObject(o, "note", m->note);
    else cJSON_AddNullToObject(o, "note");
    return o;
}

/* The content comes from the URI, as the model's own fields do; the id and note are kept. */
int model_from_json(const cJSON *o, Model *m, Err *e) {
    const cJSON *id = cJSON_GetObjectItemCaseSensitive(o, "id"), *uri = cJSON_GetObjectItemCaseSensitive(o, "uri"),
                *note = cJSON_GetObjectItemCaseSensitive(o, "note");
    Params p;
    if (!cJSON_IsString(id) || !cJSON_IsString(uri)) return err_set(e, E_SERIALIZATION, "an entry needs id and uri");
    if (uri_parse(uri->valuestring, &p, e)) return -1;
    model_make(m, &p, cJSON_IsString(note) ? note->valuestring : NULL, id->valuestring);
    params_free(&p);
    return 0;
}

char *model_serialize(const Model *m) {
    cJSON *o = model_to_json(m);
    char *s = cJSON_PrintUnformatted(o);
    cJSON_Delete(o);
    return s;
}

static int model_deserialize(const uint8_t *p, size_t n, Model *m, Err *e) {
    cJSON *o = cJSON_ParseWithLength((const char *)p, n);
    int rc = cJSON_IsObject(o) ? model_from_json(o, m, e) : err_set(e, E_SERIALIZATION, "not a serialized entry");
    cJSON_Delete(o);
    if (rc) e->code = E_SERIALIZATION;
    return rc;
}

/* ---- AuthenticatorMobileClient ---- */

static RustBuffer model_result(Model *m) {
    Wr w = {0};
    model_write(&w, m);
    model_free(m);
    return wr_done(&w);
}

RustBuffer FN(method_authenticatormobileclient_entry_from_uri)(void *self, RustBuffer uri, RustCallStatus *st) {
    char *s = str_of_buf(uri);
    Model m = {0};
    Err e;
    int rc = model_from_uri(&m, s, NULL, &e);
    free(s);
    obj_release(self);
    return rc ? status_error(st, &e) : model_result(&m);
}

static RustBuffer new_entry(Params *p, const char *note, const char *id, RustCallStatus *st) {
    Err e;
    Model m = {0};
    int rc = params_check(p, &e);
    if (!rc) model_make(&m, p, note, id);
    params_free(p);
    return rc ? status_error(st, &e) : model_result(&m);
}

RustBuffer FN(method_authenticatormobileclient_new_totp_entry_from_params)(void *self, RustBuffer params,
                                                                         RustCallStatus *st) {
    Rd r = rd_of(params);
    Params p = {T_TOTP, A_SHA1, 6, 30, NULL, NULL, NULL};
    p.name = rd_str(&r);
    p.secret = rd_str(&r);
    p.issuer = rd_str(&r);
    if (rd_u8(&r)) p.period = rd_u16(&r);
    if (rd_u8(&r)) p.digits = rd_u8(&r);
    if (rd_u8(&r)) p.algorithm = rd_i32(&r);
    char *note = rd_opt_str(&r);
    buf_free(params);
    RustBuffer out = new_entry(&p, note, NULL, st);
    free(note);
    obj_release(self);
    return out;
}

RustBuffer FN(method_authenticatormobileclient_new_steam_entry_from_params)(void *self, RustBuffer params,
                                                                          RustCallStatus *st) {
    Rd r = rd_of(params);
    Params p = {T_STEAM, A_SHA1, 5, 30, NULL, strdup("Steam"), NULL};
    p.name = rd_str(&r);
    p.secret = rd_str(&r);
    char *note = rd_opt_str(&r);
    buf_free(params);
    RustBuffer out = new_entry(&p, note, NULL, st);
    free(note);
    obj_release(self);
    return out;
}

RustBuffer FN(method_authenticatormobileclient_update_entry)(void *self, RustBuffer entry, RustBuffer update,
                                                           RustCallStatus *st) {
    Model m = {0};
    Rd r = rd_of(entry), u = rd_of(update);
    model_read(&r, &m);
    Params p = {0};
    p.name = rd_str(&u);
    p.secret = rd_str(&u);
    p.issuer = rd_str(&u);
    p.period = rd_u16(&u);
    p.digits = rd_u8(&u);
    p.algorithm = rd_i32(&u);
    char *note = rd_opt_str(&u);
    p.type = rd_i32(&u);
    if (p.type == T_STEAM) {
        p.digits = 5;
        p.period = 30;
        p.algorithm = A_SHA1;
    }
    buf_free(entry);
    buf_free(update);
    RustBuffer out = new_entry(&p, note, m.id, st);
    free(note);
    model_free(&m);
    obj_release(self);
    return out;
}

RustBuffer FN(method_authenticatormobileclient_get_totp_params)(void *self, RustBuffer entry, RustCallStatus *st) {
    Model m = {0};
    Rd r = rd_of(entry);
    Params p;
    Err e;
    model_read(&r, &m);
    buf_free(entry);
    obj_release(self);
    int rc = uri_parse(m.uri, &p, &e);
    model_free(&m);
    if (rc) return status_error(st, &e);
    Wr w = {0};
    wr_str(&w, p.secret);
    wr_str(&w, p.issuer);
    wr_u16(&w, (uint16_t)p.period);
    wr_u8(&w, (uint8_t)p.digits);
    wr_i32(&w, p.algorithm);
    params_free(&p);
    return wr_done(&w);
}

RustBuffer FN(method_authenticatormobileclient_generate_codes)(void *self, RustBuffer entries, uint64_t time,
                                                             RustCallStatus *st) {
    Rd r = rd_of(entries);
    size_t n;
    Model *m = models_read(&r, &n);
    buf_free(entries);
    obj_release(self);
    Wr w = {0};
    Err e;
    wr_i32(&w, (int32_t)n);
    for (size_t i = 0; i < n; i++) {
        char cur[16], next[16];
        if (model_codes(&m[i], time, cur, next, &e)) {
            free(w.p);
            models_free(m, n);
            return status_error(st, &e);
        }
        wr_str(&w, cur);
        wr_str(&w, next);
        model_write(&w, &m[i]);
    }
    models_free(m, n);
    return wr_done(&w);
}

RustBuffer FN(method_authenticatormobileclient_serialize_entry)(void *self, RustBuffer entry, RustCallStatus *st) {
    (void)st;
    Model m = {0};
    Rd r = rd_of(entry);
    model_read(&r, &m);
    buf_free(entry);
    obj_release(self);
    char *s = model_serialize(&m);
    Wr w = {0};
    wr_str(&w, s);
    free(s);
    model_free(&m);
    return wr_done(&w);
}

RustBuffer FN(method_authenticatormobileclient_serialize_entries)(void *self, RustBuffer entries,
                                                                RustCallStatus *st) {
    (void)st;
    Rd r = rd_of(entries);
    size_t n;
    Model *m = models_read(&r, &n);
    buf_free(entries);
    obj_release(self);
    Wr w = {0};
    wr_i32(&w, (int32_t)n);
    for (size_t i = 0; i < n; i++) {
        char *s = model_serialize(&m[i]);
        wr_str(&w, s);
        free(s);
    }
    models_free(m, n);
    return wr_done(&w);
}

RustBuffer FN(method_authenticatormobileclient_deserialize_entry)(void *self, RustBuffer serialized,
                                                                RustCallStatus *st) {
    Rd r = rd_of(serialized);
    size_t n;
    uint8_t *p = rd_bytes(&r, &n);
    Model m = {0};
    Err e;
    int rc = model_deserialize(p, n, &m, &e);
    free(p);
    buf_free(serialized);
    obj_release(self);
    return rc ? status_error(st, &e) : model_result(&m);
}

RustBuffer FN(method_authenticatormobileclient_deserialize_entries)(void *self, RustBuffer serialized,
                                                                  RustCallStatus *st) {
    Rd r = rd_of(serialized);
    int32_t count = rd_i32(&r);
    Wr w = {0};
    Err e = {0};
    wr_i32(&w, count);
    for (int32_t i = 0; i < count && !e.code; i++) {
        size_t n;
        uint8_t *p = rd_bytes(&r, &n);
        Model m = {0};
        if (!model_deserialize(p, n, &m, &e)) {
            model_write(&w, &m);
            model_free(&m);
        }
        free(p);
    }
    buf_free(serialized);
    obj_release(self);
    if (e.code) {
        free(w.p);
        return status_error(st, &e);
    }
    return wr_done(&w);
}

static char *export_json(const Model *m, size_t n) {
    cJSON *root = cJSON_CreateObject(), *list = cJSON_CreateArray();
    cJSON_AddNumberToObject(root, "version", 1);
    for (size_t i = 0; i < n; i++) cJSON_AddItemToArray(list, model_to_json(&m[i]));
    cJSON_AddItemToObject(root, "entries", list);
    char *s = cJSON_PrintUnformatted(root);
    cJSON_Delete(root);
    return s;
}

RustBuffer FN(method_authenticatormobileclient_export_entries)(void *self, RustBuffer entries, RustCallStatus *st) {
    (void)st;
    Rd r = rd_of(entries);
    size_t n;
    Model *m = models_read(&r, &n);
    buf_free(entries);
    obj_release(self);
    char *s = export_json(m, n);
    RustBuffer out = buf_of_str(s);
    free(s);
    models_free(m, n);
    return out;
}

RustBuffer FN(method_authenticatormobileclient_export_entries_with_password)(void *self, RustBuffer entries,
                                                                           RustBuffer password, RustCallStatus *st) {
    Rd r = rd_of(entries);
    size_t n;
    Model *m = models_read(&r, &n);
    char *pw = str_of_buf(password), *text = export_json(m, n);
    uint8_t salt[16], key[32];
    Wr sealed = {0};
    buf_free(entries);
    models_free(m, n);
    obj_release(self);
    RAND_bytes(salt, sizeof salt);
    int rc = pbkdf2_sha256(pw, salt, sizeof salt, 100000, key) ||
             aes_gcm_encrypt(key, (const uint8_t *)text, strlen(text), &sealed);
    free(pw);
    free(text);
    if (rc) {
        Err e;
        free(sealed.p);
        err_set(&e, E_UNKNOWN, "encryption failed");
        return status_error(st, &e);
    }
    char *salt64 = b64_encode(salt, sizeof salt), *data64 = b64_encode(sealed.p, sealed.len);
    cJSON *root = cJSON_CreateObject();
    cJSON_AddNumberToObject(root, "version", 1);
    cJSON_AddStringToObject(root, "salt", salt64);
    cJSON_AddStringToObject(root, "data", data64);
    char *s = cJSON_PrintUnformatted(root);
    RustBuffer out = buf_of_str(s);
    cJSON_Delete(root);
    free(s);
    free(salt64);
    free(data64);
    free(sealed.p);
    return out;
}
