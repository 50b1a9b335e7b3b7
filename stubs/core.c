/* Stand-in for the native library proton_authenticator_common_mobile: buffers, the serialized
 * form, objects, load checks, vtables and logging. Not the real library. */
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "ffi.h"

#define LIBRARY_VERSION "0.1.0-standin"
#define FFI(name) ffi_proton_authenticator_common_mobile_##name
#define CHECKSUM(name, value) \
    uint16_t uniffi_proton_authenticator_common_mobile_checksum_##name(void) { return value; }

int err_set(Err *e, int code, const char *fmt, ...) {
    va_list ap;
    va_start(ap, fmt);
    e->code = code;
    vsnprintf(e->msg, sizeof e->msg, fmt, ap);
    va_end(ap);
    return -1;
}

RustBuffer status_error(RustCallStatus *st, const Err *e) {
    RustBuffer none = {0, 0, NULL};
    Wr w = {0};
    wr_i32(&w, e->code);
    wr_str(&w, e->msg);
    st->code = 1;
    st->error_buf = wr_done(&w);
    return none;
}

Rd rd_of(RustBuffer b) { Rd r = {b.data, (size_t)b.len, 0, 0}; return r; }

static const uint8_t *rd_take(Rd *r, size_t n) {
    if (r->bad || r->len - r->pos < n) { r->bad = 1; return NULL; }
    r->pos += n;
    return r->p + r->pos - n;
}

static uint64_t rd_be(Rd *r, int n) {
    const uint8_t *p = rd_take(r, n);
    uint64_t v = 0;
    for (int i = 0; p && i < n; i++) v = v << 8 | p[i];
    return v;
}

int32_t rd_i32(Rd *r) { return (int32_t)rd_be(r, 4); }
int64_t rd_i64(Rd *r) { return (int64_t)rd_be(r, 8); }
uint16_t rd_u16(Rd *r) { return (uint16_t)rd_be(r, 2); }
uint8_t rd_u8(Rd *r) { return (uint8_t)rd_be(r, 1); }

uint8_t *rd_bytes(Rd *r, size_t *len) {
    int32_t n = rd_i32(r);
    const uint8_t *p = n < 0 ? (r->bad = 1, NULL) : rd_take(r, (size_t)n);
    uint8_t *out = malloc(p ? (size_t)n + 1 : 1);
    if (p) memcpy(out, p, (size_t)n);
    *len = p ? (size_t)n : 0;
    out[*len] = 0;
    return out;
}

char *rd_str(Rd *r) { size_t n; return (char *)rd_bytes(r, &n); }
char *rd_opt_str(Rd *r) { return rd_u8(r) ? rd_str(r) : NULL; }

void wr_raw(Wr *w, const void *p, size_t n) {
    if (w->len + n > w->cap) {
        w->cap = (w->len + n) * 2 + 16;
        w->p = realloc(w->p, w->cap);
    }
    memcpy(w->p + w->len, p, n);
    w->len += n;
}

static void wr_be(Wr *w, uint64_t v, int n) {
    uint8_t b[8];
    for (int i = n - 1; i >= 0; i--, v >>= 8) b[i] = (uint8_t)v;
    wr_raw(w, b, n);
}

void wr_i32(Wr *w, int32_t v) { wr_be(w, (uint32_t)v, 4); }
void wr_i64(Wr *w, int64_t v) { wr_be(w, (uint64_t)v, 8); }
void wr_u16(Wr *w, uint16_t v) { wr_be(w, v, 2); }
void wr_u8(Wr *w, uint8_t v) { wr_be(w, v, 1); }
void wr_bytes(Wr *w, const uint8_t *p, size_t n) { wr_i32(w, (int32_t)n); wr_raw(w, p, n); }
void wr_str(Wr *w, const char *s) { wr_bytes(w, (const uint8_t *)s, strlen(s)); }

void wr_opt_str(Wr *w, const char *s) {
    wr_u8(w, s != NULL);
    if (s) wr_str(w, s);
}

RustBuffer wr_done(Wr *w) {
    if (!w->p) w->p = malloc(1);
    RustBuffer b = {w->cap ? w->cap : 1, w->len, w->p};
    memset(w, 0, sizeof *w);
    return b;
}

RustBuffer buf_of_str(const char *s) {
    Wr w = {0};
    wr_raw(&w, s, strlen(s));
    return wr_done(&w);
}

char *str_of_buf(RustBuffer b) {
    char *s = malloc(b.len + 1);
    if (b.len) memcpy(s, b.data, b.len);
    s[b.len] = 0;
    buf_free(b);
    return s;
}

void buf_free(RustBuffer b) { free(b.data); }

RustBuffer FFI(rustbuffer_alloc)(uint64_t size, RustCallStatus *st) {
    (void)st;
    RustBuffer b = {size, size, calloc(size ? size : 1, 1)};
    return b;
}

RustBuffer FFI(rustbuffer_from_bytes)(ForeignBytes bytes, RustCallStatus *st) {
    (void)st;
    Wr w = {0};
    wr_raw(&w, bytes.data, (size_t)bytes.len);
    return wr_done(&w);
}

void FFI(rustbuffer_free)(RustBuffer b, RustCallStatus *st) { (void)st; buf_free(b); }

RustBuffer FFI(rustbuffer_reserve)(RustBuffer b, uint64_t additional, RustCallStatus *st) {
    (void)st;
    if (b.capacity - b.len < additional) {
        b.capacity = b.len + additional;
        b.data = realloc(b.data, b.capacity ? b.capacity : 1);
    }
    return b;
}

void *obj_new(size_t size, void (*drop)(Obj *)) {
    Obj *o = calloc(1, size);
    o->refs = 1;
    o->drop = drop;
    return o;
}

void obj_retain(void *o) { __atomic_add_fetch(&((Obj *)o)->refs, 1, __ATOMIC_SEQ_CST); }

void obj_release(void *o) {
    Obj *obj = o;
    if (__atomic_sub_fetch(&obj->refs, 1, __ATOMIC_SEQ_CST) == 0) {
        if (obj->drop) obj->drop(obj);
        free(obj);
    }
}

/* clone/free for every object; the stateless ones also get a plain constructor. */
#define OBJECT(name) \
    void *FN(clone_##name)(void *p, RustCallStatus *st) { (void)st; obj_retain(p); return p; } \
    void FN(free_##name)(void *p, RustCallStatus *st) { (void)st; obj_release(p); }
#define PLAIN_OBJECT(name) OBJECT(name) \
    void *FN(constructor_##name##_new)(RustCallStatus *st) { (void)st; return obj_new(sizeof(Obj), NULL); }
PLAIN_OBJECT(authenticatormobileclient)
PLAIN_OBJECT(authenticatorimporter)
PLAIN_OBJECT(authenticatorcrypto)
PLAIN_OBJECT(authenticatorentrysorter)
PLAIN_OBJECT(authenticatorissuermapper)
PLAIN_OBJECT(syncoperationchecker)
OBJECT(mobiletotpbenchmark)
OBJECT(mobiletotpgenerator)
OBJECT(mobiletotpgenerationhandle)

uint32_t FFI(uniffi_contract_version)(void) { return 29; }

CHECKSUM(func_emit_log, 58925)
CHECKSUM(func_library_version, 16647)
CHECKSUM(func_register_authenticator_logger, 41226)
CHECKSUM(method_authenticatorcrypto_decrypt_entry, 21438)
CHECKSUM(method_authenticatorcrypto_decrypt_many_entries, 41489)
CHECKSUM(method_authenticatorcrypto_encrypt_entry, 64217)
CHECKSUM(method_authenticatorcrypto_encrypt_many_entries, 45111)
CHECKSUM(method_authenticatorcrypto_generate_key, 11780)
CHECKSUM(method_authenticatorentrysorter_sort, 29466)
CHECKSUM(method_authenticatorimporter_import_from_2fas, 43563)
CHECKSUM(method_authenticatorimporter_import_from_aegis_json, 6942)
CHECKSUM(method_authenticatorimporter_import_from_aegis_txt, 38459)
CHECKSUM(method_authenticatorimporter_import_from_bitwarden_csv, 44378)
CHECKSUM(method_authenticatorimporter_import_from_bitwarden_json, 53330)
CHECKSUM(method_authenticatorimporter_import_from_ente_txt, 62264)
CHECKSUM(method_authenticatorimporter_import_from_google_qr, 19900)
CHECKSUM(method_authenticatorimporter_import_from_lastpass_json, 59647)
CHECKSUM(method_authenticatorimporter_import_from_pass_zip, 20149)
CHECKSUM(method_authenticatorimporter_import_from_proton_authenticator, 43905)
CHECKSUM(method_authenticatorimporter_import_from_proton_authenticator_with_password, 44489)
CHECKSUM(method_authenticatorissuermapper_lookup, 22468)
CHECKSUM(method_authenticatorlogger_log, 40368)
CHECKSUM(method_authenticatormobileclient_deserialize_entries, 41569)
CHECKSUM(method_authenticatormobileclient_deserialize_entry, 55895)
CHECKSUM(method_authenticatormobileclient_entry_from_uri, 37909)
CHECKSUM(method_authenticatormobileclient_export_entries, 48363)
CHECKSUM(method_authenticatormobileclient_export_entries_with_password, 15441)
CHECKSUM(method_authenticatormobileclient_generate_codes, 11025)
CHECKSUM(method_authenticatormobileclient_get_totp_params, 16699)
CHECKSUM(method_authenticatormobileclient_new_steam_entry_from_params, 22202)
CHECKSUM(method_authenticatormobileclient_new_totp_entry_from_params, 39404)
CHECKSUM(method_authenticatormobileclient_serialize_entries, 36157)
CHECKSUM(method_authenticatormobileclient_serialize_entry, 31006)
CHECKSUM(method_authenticatormobileclient_update_entry, 39852)
CHECKSUM(method_mobilecurrenttimeprovider_now, 37135)
CHECKSUM(method_mobiletotpbenchmark_run, 7118)
CHECKSUM(method_mobiletotpgenerationhandle_cancel, 11684)
CHECKSUM(method_mobiletotpgenerator_start, 56541)
CHECKSUM(method_mobiletotpgeneratorcallback_on_codes, 2437)
CHECKSUM(method_syncoperationchecker_calculate_operations, 21469)
CHECKSUM(constructor_authenticatorcrypto_new, 57379)
CHECKSUM(constructor_authenticatorentrysorter_new, 52853)
CHECKSUM(constructor_authenticatorimporter_new, 37417)
CHECKSUM(constructor_authenticatorissuermapper_new, 15182)
CHECKSUM(constructor_authenticatormobileclient_new, 45355)
CHECKSUM(constructor_mobiletotpbenchmark_new, 9814)
CHECKSUM(constructor_mobiletotpgenerator_new, 27245)
CHECKSUM(constructor_syncoperationchecker_new, 3473)

RustBuffer FN(func_library_version)(RustCallStatus *st) { (void)st; return buf_of_str(LIBRARY_VERSION); }

static const LoggerVtable *logger_vtable;
const TimeVtable *time_vtable;
const HandleVtable *handle_vtable;
const CallbackVtable *callback_vtable;
void FN(init_callback_vtable_authenticatorlogger)(const LoggerVtable *v) { logger_vtable = v; }
void FN(init_callback_vtable_mobilecurrenttimeprovider)(const TimeVtable *v) { time_vtable = v; }
void FN(init_callback_vtable_mobiletotpgenerationhandle)(const HandleVtable *v) { handle_vtable = v; }
void FN(init_callback_vtable_mobiletotpgeneratorcallback)(const CallbackVtable *v) { callback_vtable = v; }

/* A callback that failed leaves its message in the status; nothing here acts on it. */
void callback_status_done(RustCallStatus *st) {
    if (st->code != 0) buf_free(st->error_buf);
}

static pthread_mutex_t logger_lock = PTHREAD_MUTEX_INITIALIZER;
static int logger_set;
static uint64_t logger_handle;

void FN(func_register_authenticator_logger)(void *logger, RustCallStatus *st) {
    (void)st;
    pthread_mutex_lock(&logger_lock);
    if (logger_set) logger_vtable->free(logger_handle);
    logger_handle = (uint64_t)(uintptr_t)logger;
    logger_set = 1;
    pthread_mutex_unlock(&logger_lock);
}

void FN(func_emit_log)(RustBuffer level, RustBuffer message, RustCallStatus *st) {
    (void)st;
    pthread_mutex_lock(&logger_lock);
    if (logger_set) {
        uint8_t out;
        RustCallStatus cs = {0};
        logger_vtable->log(logger_handle, level, message, &out, &cs);
        callback_status_done(&cs);
    } else {
        buf_free(level);
        buf_free(message);
    }
    pthread_mutex_unlock(&logger_lock);
}
