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

  public PacketEncryptor(byte[] paramArrayOfByte)
  {
    if ((paramArrayOfByte == null) || (paramArrayOfByte.length != 16))
      throw new IllegalArgumentException("Key length must be 16!");
    this.firstBlock = true;
    this.key = paramArrayOfByte;
  }

  public final byte[] encrypt(byte[] paramArrayOfByte)
  {
    if (paramArrayOfByte == null)
      return null;
    int i = paramArrayOfByte.length;
    this.block = new byte[8];
    this.iv = new byte[8];
    this.blockPos = 1;
    this.counter = 0;
    this.outPos = 0;
    this.inPos = 0;
    this.firstBlock = true;
    this.blockPos = ((i + 10) % 8);
    if (this.blockPos != 0)
      this.blockPos = (8 - this.blockPos);
    this.output = new byte[i + 10 + this.blockPos];
    // low 3 bits of the first byte carry the padding length
    this.block[0] = ((byte)(random.nextInt() & 0xF8 | this.blockPos));
    int n = 1;
    while (n <= this.blockPos)
    {
      this.block[n] = ((byte)(0xFF & random.nextInt()));
      n++;
    }
    this.blockPos += 1;
    for (int i1 = 0; i1 < 8; i1++)
      this.iv[i1] = 0;
    this.counter = 1;
    while (this.counter <= 2)
    {
      if (this.blockPos < 8)
      {
        byte[] arrayOfByte4 = this.block;
        int i3 = this.blockPos;
        this.blockPos = (i3 + 1);
        int i4 = 0xFF & random.nextInt();
        arrayOfByte4[i3] = ((byte)i4);
        this.counter += 1;
      }
      if (this.blockPos == 8)
        flushBlock();
    }
    int i2 = 0;
    while (i > 0)
    {
      if (this.blockPos < 8)
      {
        byte[] arrayOfByte3 = this.block;
        int i5 = this.blockPos;
        this.blockPos = (i5 + 1);
        arrayOfByte3[i5] = paramArrayOfByte[i2];
        i--;
        i2++;
      }
      if (this.blockPos == 8)
        flushBlock();
    }
    this.counter = 1;
    while (this.counter <= 7)
    {
      if (this.blockPos < 8)
      {
        byte[] arrayOfByte2 = this.block;
        int i6 = this.blockPos;
        this.blockPos = (i6 + 1);
        arrayOfByte2[i6] = 0;
        this.counter += 1;
      }
      if (this.blockPos == 8)
        flushBlock();
    }
    return this.output;
  }

  public final byte[] decrypt(byte[] paramArrayOfByte)
  {
    if (paramArrayOfByte == null)
      return null;
    int i = paramArrayOfByte.length;
    this.outPos = 0;
    this.inPos = 0;
    byte[] arrayOfByte1 = new byte[8];
    if (((i % 8 != 0) || (i < 16)))
      return null;
    this.iv = decipher(paramArrayOfByte);
    if (this.iv == null)
      return null;
    this.blockPos = (0x7 & this.iv[0]);
    int j = i - this.blockPos - 10;
    if (j < 0)
      return null;
    for (int k = 0; k < arrayOfByte1.length; k++)
      arrayOfByte1[k] = 0;
    this.output = new byte[j];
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
        if (!loadNextBlock(paramArrayOfByte, i))
          return null;
        arrayOfByte1 = paramArrayOfByte;
      }
    }
    int m = 0;
    while (j != 0)
    {
      if (this.blockPos < 8)
      {
        this.output[m] = ((byte)(arrayOfByte1[(this.inPos + 0 + this.blockPos)] ^ this.iv[this.blockPos]));
        m++;
        j--;
        this.blockPos += 1;
      }
      if (this.blockPos == 8)
      {
        this.inPos = (this.outPos - 8);
        if (!loadNextBlock(paramArrayOfByte, i))
          return null;
        arrayOfByte1 = paramArrayOfByte;
      }
    }
    // trailing seven bytes must all decrypt to zero
    this.counter = 1;
    while (this.counter < 8)
    {
      if (this.blockPos < 8)
      {
        int n = arrayOfByte1[(this.inPos + 0 + this.blockPos)];
        int i1 = this.iv[this.blockPos];
        int i2 = n ^ i1;
        if (i2 != 0)
          return null;
        this.blockPos += 1;
      }
      if (this.blockPos == 8)
      {
        this.inPos = this.outPos;
        if (!loadNextBlock(paramArrayOfByte, i))
          return null;
        arrayOfByte1 = paramArrayOfByte;
      }
      this.counter += 1;
    }
    return this.output;
  }

  private byte[] encipher(byte[] paramArrayOfByte)
  {
    if (paramArrayOfByte == null)
      return null;
    long l = readInt32(paramArrayOfByte, 0);
    long l1 = readInt32(paramArrayOfByte, 4);
    long l2 = readInt32(this.key, 0);
    long l3 = readInt32(this.key, 4);
    long l4 = readInt32(this.key, 8);
    long l5 = readInt32(this.key, 12);
    long l6 = 0L;
    for (int i = 16; i > 0; i--)
    {
      l6 = l6 + 2654435769L & 0xFFFFFFFFL;
      l = l + ((l1 << 4) + l2 ^ l1 + l6 ^ (l1 >>> 5) + l3) & 0xFFFFFFFFL;
      l1 = l1 + ((l << 4) + l4 ^ l + l6 ^ (l >>> 5) + l5) & 0xFFFFFFFFL;
    }
    ByteArrayOutputStream localByteArrayOutputStream = null;
    DataOutputStream localDataOutputStream = null;
    try
    {
      localByteArrayOutputStream = new ByteArrayOutputStream(8);
      localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
      localDataOutputStream.writeInt((int)l);
      localDataOutputStream.writeInt((int)l1);
      byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
      return arrayOfByte;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      return null;
    }
    finally
    {
      try
      {
        if (localDataOutputStream != null)
          localDataOutputStream.close();
        if (localByteArrayOutputStream != null)
          localByteArrayOutputStream.close();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }

  private byte[] decipher(byte[] paramArrayOfByte)
  {
    if (paramArrayOfByte == null)
      return null;
    long l = readInt32(paramArrayOfByte, 0);
    long l1 = readInt32(paramArrayOfByte, 4);
    long l2 = readInt32(this.key, 0);
    long l3 = readInt32(this.key, 4);
    long l4 = readInt32(this.key, 8);
    long l5 = readInt32(this.key, 12);
    long l6 = 3816266640L;
    for (int i = 16; i > 0; i--)
    {
      l1 = l1 - ((l << 4) + l4 ^ l + l6 ^ (l >>> 5) + l5) & 0xFFFFFFFFL;
      l = l - ((l1 << 4) + l2 ^ l1 + l6 ^ (l1 >>> 5) + l3) & 0xFFFFFFFFL;
      l6 = l6 - 2654435769L & 0xFFFFFFFFL;
    }
    ByteArrayOutputStream localByteArrayOutputStream = null;
    DataOutputStream localDataOutputStream = null;
    try
    {
      localByteArrayOutputStream = new ByteArrayOutputStream(8);
      localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
      localDataOutputStream.writeInt((int)l);
      localDataOutputStream.writeInt((int)l1);
      byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
      return arrayOfByte;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      return null;
    }
    finally
    {
      try
      {
        if (localDataOutputStream != null)
          localDataOutputStream.close();
        if (localByteArrayOutputStream != null)
          localByteArrayOutputStream.close();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }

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

  private boolean loadNextBlock(byte[] paramArrayOfByte, int paramInt)
  {
    for (this.blockPos = 0; this.blockPos < 8; this.blockPos++)
    {
      if (this.processed + this.blockPos >= paramInt)
        return true;
      this.iv[this.blockPos] ^= paramArrayOfByte[this.outPos + 0 + this.blockPos];
    }
    this.iv = decipher(this.iv);
    if (this.iv == null)
      return false;
    this.processed += 8;
    this.outPos += 8;
    this.blockPos = 0;
    return true;
  }

  private static long readInt32(byte[] paramArrayOfByte, int paramInt)
  {
    long l1 = 0L;
    int i = paramInt + 4;
    for (int j = paramInt; ; j++)
    {
      if (j >= i)
      {
        l1 &= 4294967295L;
        long l2 = l1 >>> 32;
        return l1 | l2;
      }
      byte b = paramArrayOfByte[j];
      long l3 = l1 << 8;
      l1 = l3 | b & 0xFF;
    }
  }
}
