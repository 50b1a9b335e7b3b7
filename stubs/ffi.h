/* Stand-in for the native library proton_authenticator_common_mobile: shared declarations.
 * Not the real library: a small C replacement that does the same jobs for the Kotlin binding. */
#ifndef STANDIN_FFI_H
#define STANDIN_FFI_H

#include <stddef.h>
#include <stdint.h>
#include <cjson/cJSON.h>

#define FN(name) uniffi_proton_authenticator_common_mobile_fn_##name

typedef struct { uint64_t capacity, len; uint8_t *data; } RustBuffer;
typedef struct { int32_t len; const uint8_t *data; } ForeignBytes;
typedef struct { int8_t code; RustBuffer error_buf; } RustCallStatus;

/* Variants of AuthenticatorException and AuthenticatorImportException, as numbered on the wire. */
enum { E_NO_ENTRIES = 1, E_UNSUPPORTED_URI, E_PARSE, E_SERIALIZATION, E_UNKNOWN, E_INVALID_NAME,
       E_INVALID_SECRET, E_CODE_GENERATION };
enum { IE_BAD_CONTENT = 1, IE_BAD_PASSWORD, IE_MISSING_PASSWORD, IE_DECRYPTION_FAILED };
enum { T_TOTP = 1, T_STEAM = 2 };
enum { A_SHA1 = 1, A_SHA256, A_SHA512 };

typedef struct { int code; char msg[256]; } Err;
int err_set(Err *e, int code, const char *fmt, ...);
RustBuffer status_error(RustCallStatus *st, const Err *e); /* returns an empty buffer */

/* Big-endian reading of an input buffer; on a short read `bad` is set and zeros come back. */
typedef struct { const uint8_t *p; size_t len, pos; int bad; } Rd;
Rd rd_of(RustBuffer b);
int32_t rd_i32(Rd *r);
int64_t rd_i64(Rd *r);
uint16_t rd_u16(Rd *r);
uint8_t rd_u8(Rd *r);
char *rd_str(Rd *r);                     /* malloc'd, NUL-terminated */
uint8_t *rd_bytes(Rd *r, size_t *len);   /* malloc'd */
char *rd_opt_str(Rd *r);                 /* NULL when absent */

/* A growing output buffer, handed over as a RustBuffer. */
typedef struct { uint8_t *p; size_t len, cap; } Wr;
void wr_raw(Wr *w, const void *p, size_t n);
void wr_i32(Wr *w, int32_t v);
void wr_i64(Wr *w, int64_t v);
void wr_u16(Wr *w, uint16_t v);
void wr_u8(Wr *w, uint8_t v);
void wr_str(Wr *w, const char *s);
void wr_bytes(Wr *w, const uint8_t *p, size_t n);
void wr_opt_str(Wr *w, const char *s);
RustBuffer wr_done(Wr *w);
RustBuffer buf_of_str(const char *s);    /* a top-level string: raw UTF-8 */
char *str_of_buf(RustBuffer b);          /* takes and frees b */
void buf_free(RustBuffer b);

/* Reference-counted objects behind the Kotlin wrappers' pointers. */
typedef struct Obj { int refs; void (*drop)(struct Obj *); } Obj;
void *obj_new(size_t size, void (*drop)(Obj *));
void obj_retain(void *o);
void obj_release(void *o);

/* Kotlin-implemented interfaces: the vtables registered at load time. */
typedef void (*FreeSlot)(uint64_t handle);
typedef struct { void (*log)(uint64_t, RustBuffer, RustBuffer, void *, RustCallStatus *); FreeSlot free; } LoggerVtable;
typedef struct { void (*now)(uint64_t, uint64_t *, RustCallStatus *); FreeSlot free; } TimeVtable;
typedef struct { void (*cancel)(uint64_t, void *, RustCallStatus *); FreeSlot free; } HandleVtable;
typedef struct { void (*on_codes)(uint64_t, RustBuffer, void *, RustCallStatus *); FreeSlot free; } CallbackVtable;
extern const TimeVtable *time_vtable;
extern const CallbackVtable *callback_vtable;
void callback_status_done(RustCallStatus *st);

/* Entries: an otpauth URI's parameters and the model that the Kotlin side sees. */
typedef struct { int type, algorithm, digits, period; char *name, *issuer, *secret; } Params;
typedef struct { char *id, *name, *uri, *issuer, *secret, *note; uint16_t period; int32_t type; } Model;

char *xstrdup(const char *s);
char *trim_dup(const char *s);
void params_free(Params *p);
void model_free(Model *m);
void models_free(Model *m, size_t n);
int uri_parse(const char *uri, Params *p, Err *e);
int params_check(Params *p, Err *e);
int model_make(Model *m, const Params *p, const char *note, const char *id);
int model_from_uri(Model *m, const char *uri, const char *note, Err *e);
int code_at(const Params *p, uint64_t time, char *out);
int model_codes(const Model *m, uint64_t time, char *cur, char *next, Err *e);
void model_read(Rd *r, Model *m);
void model_write(Wr *w, const Model *m);
int model_equal(const Model *a, const Model *b);
Model *models_read(Rd *r, size_t *n);
cJSON *model_to_json(const Model *m);
int model_from_json(const cJSON *o, Model *m, Err *e);
char *model_serialize(const Model *m);
void random_uuid(char out[37]);

/* Crypto helpers over libcrypto. */
int aes_gcm_encrypt(const uint8_t *key, const uint8_t *pt, size_t n, Wr *out); /* nonce|ct|tag */
int aes_gcm_decrypt(const uint8_t *key, const uint8_t *iv, size_t ivlen, const uint8_t *ct, size_t n,
                    const uint8_t *tag, uint8_t **pt, size_t *ptlen);
char *b64_encode(const uint8_t *p, size_t n);
uint8_t *b64_decode(const char *s, size_t *n);
int pbkdf2_sha256(const char *pw, const uint8_t *salt, size_t saltlen, int rounds, uint8_t key[32]);

#endif
