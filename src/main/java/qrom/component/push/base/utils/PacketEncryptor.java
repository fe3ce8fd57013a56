/*
 * Encrypts and decrypts byte arrays with a 16-byte key, running an 8-byte block cipher in a
 * chained mode that adds a length header, random salt and a zero tail. encrypt builds each
 * plaintext block in block and hands it to flushBlock, which mixes, enciphers and chains it into
 * output. decrypt reverses this through loadNextBlock and decipher, checking the layout as it
 * goes. Both methods reset and reuse the same instance fields, so one instance must not run two
 * calls at once.
 */
package qrom.component.push.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

/**
 * TEA block cipher (16 rounds) used in a chained mode with random padding.
 */
public final class PacketEncryptor
{
  /**
   * Shared by all instances; supplies the random header bits, pad bytes and salt bytes.
   */
  private static Random random = new SecureRandom();
  private byte[] key;
  private byte[] block;
  private byte[] iv;
  private byte[] output;
  private boolean firstBlock;
  private int blockPos;
  private int counter;
  private int outPos;
  private int inPos;
  private int processed;

  public PacketEncryptor(byte[] key)
  {
    if ((key == null) || (key.length != 16))
      throw new IllegalArgumentException("Key length must be 16!");
    this.firstBlock = true;
    this.key = key;
  }

  public final byte[] encrypt(byte[] plain)
  {
    if (plain == null)
      return null;
    int remaining = plain.length;
    this.block = new byte[8];
    this.iv = new byte[8];
    this.blockPos = 1;
    this.counter = 0;
    this.outPos = 0;
    this.inPos = 0;
    this.firstBlock = true;
    // The pad makes the output a whole number of blocks: header byte, pad bytes, 2 salt bytes,
    // plaintext, then 7 zero bytes. For a 5-byte input, (5+10)%8 is 7, so the pad is 1 and the
    // output is 16 bytes.
    this.blockPos = ((remaining + 10) % 8);
    if (this.blockPos != 0)
      this.blockPos = (8 - this.blockPos);
    this.output = new byte[remaining + 10 + this.blockPos];
    // low 3 bits of the first byte carry the padding length
    this.block[0] = ((byte)(random.nextInt() & 0xF8 | this.blockPos));
    int n = 1;
    while (n <= this.blockPos)
    {
      this.block[n] = ((byte)(0xFF & random.nextInt()));
      n++;
    }
    // Steps past the header and pad bytes so the two salt bytes follow them directly.
    this.blockPos += 1;
    // A zero iv means the first block is mixed with nothing before enciphering.
    for (int k = 0; k < 8; k++)
      this.iv[k] = 0;
    this.counter = 1;
    while (this.counter <= 2)
    {
      if (this.blockPos < 8)
      {
        this.block[this.blockPos++] = ((byte)(0xFF & random.nextInt()));
        this.counter += 1;
      }
      if (this.blockPos == 8)
        flushBlock();
    }
    int plainPos = 0;
    while (remaining > 0)
    {
      if (this.blockPos < 8)
      {
        this.block[this.blockPos++] = plain[plainPos];
        remaining--;
        plainPos++;
      }
      if (this.blockPos == 8)
        flushBlock();
    }
    // These seven zero bytes are what decrypt checks to reject a wrong key or damaged data.
    this.counter = 1;
    while (this.counter <= 7)
    {
      if (this.blockPos < 8)
      {
        this.block[this.blockPos++] = 0;
        this.counter += 1;
      }
      if (this.blockPos == 8)
        flushBlock();
    }
    return this.output;
  }

  public final byte[] decrypt(byte[] cipher)
  {
    if (cipher == null)
      return null;
    int length = cipher.length;
    this.outPos = 0;
    this.inPos = 0;
    byte[] source = new byte[8];
    // Any valid output is a whole number of blocks and at least 16 bytes, since the 10 fixed bytes
    // round up to two blocks; any other length gives null at once.
    if (((length % 8 != 0) || (length < 16)))
      return null;
    this.iv = decipher(cipher);
    if (this.iv == null)
      return null;
    // The first block has no chaining input, so its plain bytes come straight from decipher, and
    // iv[0] & 7 gives back the pad count.
    this.blockPos = (0x7 & this.iv[0]);
    // For example, a 16-byte packet with pad 1 gives 16 - 1 - 10 = 5 plaintext bytes.
    int remaining = length - this.blockPos - 10;
    if (remaining < 0)
      return null;
    // The all-zero source stands in as the previous ciphertext block for the first block, so the
    // XOR at the read leaves its deciphered bytes unchanged.
    for (int k = 0; k < source.length; k++)
      source[k] = 0;
    this.output = new byte[remaining];
    this.inPos = 0;
    this.outPos = 8;
    this.processed = 8;
    this.blockPos += 1;
    this.counter = 1;
    while (this.counter <= 2)
    {
      if (this.blockPos < 8)
      {
        this.blockPos += 1;
        this.counter += 1;
      }
      if (this.blockPos == 8)
      {
        if (!loadNextBlock(cipher, length))
          return null;
        source = cipher;
      }
    }
    int plainPos = 0;
    while (remaining != 0)
    {
      if (this.blockPos < 8)
      {
        // Each plaintext byte is the deciphered chain value in iv XORed with the preceding
        // ciphertext block, which starts at inPos.
        this.output[plainPos] = ((byte)(source[(this.inPos + 0 + this.blockPos)] ^ this.iv[this.blockPos]));
        plainPos++;
        remaining--;
        this.blockPos += 1;
      }
      if (this.blockPos == 8)
      {
        this.inPos = (this.outPos - 8);
        if (!loadNextBlock(cipher, length))
          return null;
        source = cipher;
      }
    }
    // trailing seven bytes must all decrypt to zero
    this.counter = 1;
    while (this.counter < 8)
    {
      if (this.blockPos < 8)
      {
        if ((source[(this.inPos + 0 + this.blockPos)] ^ this.iv[this.blockPos]) != 0)
          return null;
        this.blockPos += 1;
      }
      if (this.blockPos == 8)
      {
        this.inPos = this.outPos;
        if (!loadNextBlock(cipher, length))
          return null;
        source = cipher;
      }
      this.counter += 1;
    }
    return this.output;
  }

  /**
   * Runs 16 rounds on the two big-endian 32-bit halves of data with the four key words, masking
   * each step to 32 bits. Returns the 8 result bytes in big-endian order.
   */
  private byte[] encipher(byte[] data)
  {
    if (data == null)
      return null;
    long v0 = readInt32(data, 0);
    long v1 = readInt32(data, 4);
    long k0 = readInt32(this.key, 0);
    long k1 = readInt32(this.key, 4);
    long k2 = readInt32(this.key, 8);
    long k3 = readInt32(this.key, 12);
    long sum = 0L;
    for (int i = 16; i > 0; i--)
    {
      sum = sum + 2654435769L & 0xFFFFFFFFL;
      v0 = v0 + ((v1 << 4) + k0 ^ v1 + sum ^ (v1 >>> 5) + k1) & 0xFFFFFFFFL;
      v1 = v1 + ((v0 << 4) + k2 ^ v0 + sum ^ (v0 >>> 5) + k3) & 0xFFFFFFFFL;
    }
    ByteArrayOutputStream bytesOut = null;
    DataOutputStream dataOut = null;
    try
    {
      bytesOut = new ByteArrayOutputStream(8);
      dataOut = new DataOutputStream(bytesOut);
      dataOut.writeInt((int)v0);
      dataOut.writeInt((int)v1);
      return bytesOut.toByteArray();
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return null;
    }
    finally
    {
      try
      {
        if (dataOut != null)
          dataOut.close();
        if (bytesOut != null)
          bytesOut.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  private byte[] decipher(byte[] data)
  {
    if (data == null)
      return null;
    long v0 = readInt32(data, 0);
    long v1 = readInt32(data, 4);
    long k0 = readInt32(this.key, 0);
    long k1 = readInt32(this.key, 4);
    long k2 = readInt32(this.key, 8);
    long k3 = readInt32(this.key, 12);
    // This start value is 16 × 2654435769 mod 2^32, the sum encipher reaches after its last round,
    // so the rounds here undo its steps in reverse order.
    long sum = 3816266640L;
    for (int i = 16; i > 0; i--)
    {
      v1 = v1 - ((v0 << 4) + k2 ^ v0 + sum ^ (v0 >>> 5) + k3) & 0xFFFFFFFFL;
      v0 = v0 - ((v1 << 4) + k0 ^ v1 + sum ^ (v1 >>> 5) + k1) & 0xFFFFFFFFL;
      sum = sum - 2654435769L & 0xFFFFFFFFL;
    }
    ByteArrayOutputStream bytesOut = null;
    DataOutputStream dataOut = null;
    try
    {
      bytesOut = new ByteArrayOutputStream(8);
      dataOut = new DataOutputStream(bytesOut);
      dataOut.writeInt((int)v0);
      dataOut.writeInt((int)v1);
      return bytesOut.toByteArray();
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return null;
    }
    finally
    {
      try
      {
        if (dataOut != null)
          dataOut.close();
        if (bytesOut != null)
          bytesOut.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * XORs the current block with the previous ciphertext block, or with the zero iv for the first
   * block, then enciphers it. The result is XORed with the prior mixed block held in iv. The mixed
   * block is then saved as the new iv, and inPos and outPos advance by 8.
   */
  private void flushBlock()
  {
    for (this.blockPos = 0; this.blockPos < 8; this.blockPos++)
    {
      if (this.firstBlock)
        this.block[this.blockPos] ^= this.iv[this.blockPos];
      else
        this.block[this.blockPos] ^= this.output[this.inPos + this.blockPos];
    }
    System.arraycopy(encipher(this.block), 0, this.output, this.outPos, 8);
    for (this.blockPos = 0; this.blockPos < 8; this.blockPos++)
      this.output[this.outPos + this.blockPos] ^= this.iv[this.blockPos];
    System.arraycopy(this.block, 0, this.iv, 0, 8);
    this.inPos = this.outPos;
    this.outPos = (this.inPos + 8);
    this.blockPos = 0;
    this.firstBlock = false;
  }

  /**
   * XORs the next ciphertext block into iv, deciphers it, and advances outPos and processed by 8.
   * Once processed reaches length, it returns true without touching iv, so the tail check can
   * finish on the last block. Returns false only when decipher yields null.
   */
  private boolean loadNextBlock(byte[] cipher, int length)
  {
    for (this.blockPos = 0; this.blockPos < 8; this.blockPos++)
    {
      if (this.processed + this.blockPos >= length)
        return true;
      this.iv[this.blockPos] ^= cipher[this.outPos + 0 + this.blockPos];
    }
    this.iv = decipher(this.iv);
    if (this.iv == null)
      return false;
    this.processed += 8;
    this.outPos += 8;
    this.blockPos = 0;
    return true;
  }

  /**
   * Reads four bytes at offset as a big-endian unsigned 32-bit value held in a long.
   */
  private static long readInt32(byte[] data, int offset)
  {
    long value = 0L;
    int end = offset + 4;
    for (int j = offset; ; j++)
    {
      if (j >= end)
      {
        value &= 4294967295L;
        return value | value >>> 32;
      }
      byte b = data[j];
      value = value << 8 | b & 0xFF;
    }
  }
}
