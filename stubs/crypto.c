/* Stand-in for the native library proton_authenticator_common_mobile: AES-256-GCM, PBKDF2 and
 * base64 over libcrypto, and the AuthenticatorCrypto jobs. Not the real library. */
#include <stdlib.h>
#include <string.h>
#include <openssl/evp.h>
#include <openssl/rand.h>
#include "ffi.h"

int aes_gcm_encrypt(const uint8_t *key, const uint8_t *pt, size_t n, Wr *out) {
    uint8_t iv[12], tag[16];
    uint8_t *ct = malloc(n + 16);
    int len = 0, fin = 0, ok;
    RAND_bytes(iv, sizeof iv);
    EVP_CIPHER_CTX *c = EVP_CIPHER_CTX_new();
    ok = EVP_EncryptInit_ex(c, EVP_aes_256_gcm(), NULL, key, iv) &&
         EVP_EncryptUpdate(c, ct, &len, pt, (int)n) && EVP_EncryptFinal_ex(c, ct + len, &fin) &&
         EVP_CIPHER_CTX_ctrl(c, EVP_CTRL_GCM_GET_TAG, 16, tag);
    EVP_CIPHER_CTX_free(c);
    if (ok) {
        wr_raw(out, iv, sizeof iv);
        wr_raw(out, ct, (size_t)(len + fin));
        wr_raw(out, tag, sizeof tag);
    }
    free(ct);
    return ok ? 0 : -1;
}

int aes_gcm_decrypt(const uint8_t *key, const uint8_t *iv, size_t ivlen, const uint8_t *ct, size_t n,
                    const uint8_t *tag, uint8_t **pt, size_t *ptlen) {
    int len = 0, fin = 0, ok;
    *pt = malloc(n + 1);
    EVP_CIPHER_CTX *c = EVP_CIPHER_CTX_new();
    ok = EVP_DecryptInit_ex(c, EVP_aes_256_gcm(), NULL, NULL, NULL) &&
         EVP_CIPHER_CTX_ctrl(c, EVP_CTRL_GCM_SET_IVLEN, (int)ivlen, NULL) &&
         EVP_DecryptInit_ex(c, NULL, NULL, key, iv) && EVP_DecryptUpdate(c, *pt, &len, ct, (int)n) &&
         EVP_CIPHER_CTX_ctrl(c, EVP_CTRL_GCM_SET_TAG, 16, (void *)tag) && EVP_DecryptFinal_ex(c, *pt + len, &fin) > 0;
    EVP_CIPHER_CTX_free(c);
    if (!ok) {
        free(*pt);
        *pt = NULL;
        return -1;
    }
    *ptlen = (size_t)(len + fin);
    (*pt)[*ptlen] = 0;
    return 0;
}

char *b64_encode(const uint8_t *p, size_t n) {
    char *s = malloc(4 * ((n + 2) / 3) + 1);
    EVP_EncodeBlock((unsigned char *)s, p, (int)n);
    return s;
}

uint8_t *b64_decode(const char *s, size_t *n) {
    size_t len = strlen(s);
    if (len % 4) return NULL;
    uint8_t *out = malloc(len / 4 * 3 + 1);
    int r = EVP_DecodeBlock(out, (const unsigned char *)s, (int)len);
    if (r < 0) {
        free(out);
        return NULL;
    }
    *n = (size_t)r - (len && s[len - 1] == '=') - (len > 1 && s[len - 2] == '=');
    return out;
}

int pbkdf2_sha256(const char *pw, const uint8_t *salt, size_t saltlen, int rounds, uint8_t key[32]) {
    return PKCS5_PBKDF2_HMAC(pw, (int)strlen(pw), salt, (int)saltlen, rounds, EVP_sha256(), 32, key) ? 0 : -1;
}

/* ---- AuthenticatorCrypto: nonce | ciphertext | tag of the serialized entry ---- */

static int seal(const Model *m, const uint8_t *key, size_t keylen, Wr *out) {
    if (keylen != 32) return -1;
    char *s = model_serialize(m);
    int rc = aes_gcm_encrypt(key, (const uint8_t *)s, strlen(s), out);
    free(s);
    return rc;
}

static int open_sealed(const uint8_t *p, size_t n, const uint8_t *key, size_t keylen, Model *m, Err *e) {
    uint8_t *pt;
    size_t ptlen;
    if (keylen != 32 || n < 28 || aes_gcm_decrypt(key, p, 12, p + 12, n - 28, p + n - 16, &pt, &ptlen))
        return err_set(e, E_UNKNOWN, "cannot decrypt the entry");
    cJSON *o = cJSON_ParseWithLength((const char *)pt, ptlen);
    int rc = o ? model_from_json(o, m, e) : err_set(e, E_SERIALIZATION, "the decrypted entry is not valid");
    cJSON_Delete(o);
    free(pt);
    return rc;
}

RustBuffer FN(method_authenticatorcrypto_generate_key)(void *self, RustCallStatus *st) {
    (void)st;
    uint8_t key[32];
    Wr w = {0};
    RAND_bytes(key, sizeof key);
    wr_bytes(&w, key, sizeof key);
    obj_release(self);
    return wr_done(&w);
}

/* Shared by the one- and many-entry forms: `many` says whether the input is a sequence. */
static RustBuffer encrypt(void *self, RustBuffer models, RustBuffer key, int many, RustCallStatus *st) {
    Rd r = rd_of(models), k = rd_of(key);
    size_t n = 1, keylen;
    Model *m = many ? models_read(&r, &n) : calloc(1, sizeof *m);
    if (!many) model_read(&r, m);
    uint8_t *kb = rd_bytes(&k, &keylen);
    Wr w = {0};
    Err e = {0};
    if (many) wr_i32(&w, (int32_t)n);
    for (size_t i = 0; i < n && !e.code; i++) {
        Wr one = {0};
        if (seal(&m[i], kb, keylen, &one)) err_set(&e, E_UNKNOWN, "the key must be 32 bytes");
        else wr_bytes(&w, one.p, one.len);
        free(one.p);
    }
    models_free(m, n);
    free(kb);
    buf_free(models);
    buf_free(key);
    obj_release(self);
    if (e.code) free(w.p);
    return e.code ? status_error(st, &e) : wr_done(&w);
}

static RustBuffer decrypt(void *self, RustBuffer sealed, RustBuffer key, int many, RustCallStatus *st) {
    Rd r = rd_of(sealed), k = rd_of(key);
    size_t keylen;
    uint8_t *kb = rd_bytes(&k, &keylen);
    int32_t n = many ? rd_i32(&r) : 1;
    Wr w = {0};
    Err e = {0};
    if (many) wr_i32(&w, n);
    for (int32_t i = 0; i < n && !e.code; i++) {
        size_t len;
        uint8_t *p = rd_bytes(&r, &len);
        Model m = {0};
        if (!open_sealed(p, len, kb, keylen, &m, &e)) model_write(&w, &m);
        model_free(&m);
        free(p);
    }
    free(kb);
    buf_free(sealed);
    buf_free(key);
    obj_release(self);
    if (e.code) free(w.p);
    return e.code ? status_error(st, &e) : wr_done(&w);
}

RustBuffer FN(method_authenticatorcrypto_encrypt_entry)(void *self, RustBuffer model, RustBuffer key,
                                                      RustCallStatus *st) {
    return encrypt(self, model, key, 0, st);
}

RustBuffer FN(method_authenticatorcrypto_encrypt_many_entries)(void *self, RustBuffer models, RustBuffer key,
                                                             RustCallStatus *st) {
    return encrypt(self, models, key, 1, st);
}

RustBuffer FN(method_authenticatorcrypto_decrypt_entry)(void *self, RustBuffer ciphertext, RustBuffer key,
                                                      RustCallStatus *st) {
    return decrypt(self, ciphertext, key, 0, st);
}

RustBuffer FN(method_authenticatorcrypto_decrypt_many_entries)(void *self, RustBuffer ciphertexts, RustBuffer key,
                                                             RustCallStatus *st) {
    return decrypt(self, ciphertexts, key, 1, st);
}
