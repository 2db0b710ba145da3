/*
 * Holds one optional 32-bit integer message field, number 1, read and written through the nano
 * protocol buffer runtime. Whether the field is present is kept in bit 0 of bitField0_, separately
 * from its value, so an explicit 0 still counts as present. The setter, the parser and the
 * presence check all set or test that bit. The size calculation and writeTo emit the field only
 * when the bit is on.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserItemInfo
  extends MessageNano
{
  /**
   * Shared zero-length array, created on first use under the runtime's lazy-init lock; volatile
   * makes the double null check valid across threads.
   */
  private static volatile UserItemInfo[] _emptyArray;
  private int bitField0_;
  private int hasStudy_;
  
  public UserItemInfo()
  {
    clear();
  }
  
  public static UserItemInfo[] emptyArray()
  {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null) {
          _emptyArray = new UserItemInfo[0];
        }
      }
    }
    return _emptyArray;
  }
  
  public static UserItemInfo parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new UserItemInfo().mergeFrom(input);
  }
  
  public static UserItemInfo parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new UserItemInfo(), data);
  }
  
  public UserItemInfo clear()
  {
    this.bitField0_ = 0;
    this.hasStudy_ = 0;
    // -1 marks the serialized size as not yet computed, so a later size query recalculates it.
    this.cachedSize = -1;
    return this;
  }
  
  public UserItemInfo clearHasStudy()
  {
    this.hasStudy_ = 0;
    // The mask clears only bit 0, so hasHasStudy() becomes false and any other bits keep their
    // values.
    this.bitField0_ &= 0xFFFFFFFE;
    return this;
  }
  
  @Override
  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    int total = size;
    if ((this.bitField0_ & 0x1) != 0) {
      // An explicitly set 0 still costs 2 bytes: 1 for the tag and 1 for the varint; a negative
      // value takes 10 varint bytes.
      total = size + CodedOutputByteBufferNano.computeInt32Size(1, this.hasStudy_);
    }
    return total;
  }
  
  public int getHasStudy()
  {
    return this.hasStudy_;
  }
  
  public UserItemInfo setHasStudy(int hasStudy_)
  {
    this.hasStudy_ = hasStudy_;
    this.bitField0_ |= 0x1;
    return this;
  }
  
  public boolean hasHasStudy()
  {
    return (this.bitField0_ & 0x1) != 0;
  }
  
  @Override
  public UserItemInfo mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    for (;;)
    {
      // Tag 8 is field 1 with wire type 0 (varint); a tag of 0 means the input has ended.
      int tag = input.readTag();
      switch (tag)
      {
      case 0: 
        return this;
      case 8: 
        this.hasStudy_ = input.readInt32();
        this.bitField0_ |= 0x1;
        break;
      default: 
        // Unknown fields are skipped; a false result, as for an end-group tag, ends parsing of
        // this message.
        if (!WireFormatNano.parseUnknownField(input, tag)) {
          return this;
        }
        break;
      }
    }
  }
  
  @Override
  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if ((this.bitField0_ & 0x1) != 0) {
      output.writeInt32(1, this.hasStudy_);
    }
    // Unknown-field handling in the base class runs after this message's own field.
    super.writeTo(output);
  }
}
