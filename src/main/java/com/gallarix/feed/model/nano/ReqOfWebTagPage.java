package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Request message with four optional fields. Each field's presence is kept in bitField0_, so a
 * field explicitly set to 0 is still sent.
 */
public final class ReqOfWebTagPage extends MessageNano
{
	
	/**
	 * Returns one shared zero-length array. The check is repeated under the library lock, and the
	 * volatile field makes the published array visible to other threads.
	 */
	public static ReqOfWebTagPage[] emptyArray()
	{
		if (_emptyArray == null) {
			synchronized (InternalNano.LAZY_INIT_LOCK) {
				if (_emptyArray == null)
					_emptyArray = new ReqOfWebTagPage[0];
			}
		}
		return _emptyArray;
	}

	private static volatile ReqOfWebTagPage[] _emptyArray;
	/**
	 * Presence bits: 1 tagId, 2 offset, 4 count, 8 groupId.
	 */
	private int bitField0_;
	public int getTagId()
	{
		return tagId_;
	}

	public ReqOfWebTagPage setTagId(int value)
	{
		tagId_ = value;
		bitField0_ |= 1;
		return this;
	}

	public boolean hasTagId()
	{
		return (bitField0_ & 1) != 0;
	}

	public ReqOfWebTagPage clearTagId()
	{
		tagId_ = 0;
		// -2 is ~1, so only the tagId bit is cleared; the other clear methods use ~2, ~4 and ~8
		// the same way.
		bitField0_ &= -2;
		return this;
	}

	private int tagId_;
	public int getOffset()
	{
		return offset_;
	}

	public ReqOfWebTagPage setOffset(int value)
	{
		offset_ = value;
		bitField0_ |= 2;
		return this;
	}

	public boolean hasOffset()
	{
		return (bitField0_ & 2) != 0;
	}

	public ReqOfWebTagPage clearOffset()
	{
		offset_ = 0;
		bitField0_ &= -3;
		return this;
	}

	private int offset_;
	public int getCount()
	{
		return count_;
	}

	public ReqOfWebTagPage setCount(int value)
	{
		count_ = value;
		bitField0_ |= 4;
		return this;
	}

	public boolean hasCount()
	{
		return (bitField0_ & 4) != 0;
	}

	public ReqOfWebTagPage clearCount()
	{
		count_ = 0;
		bitField0_ &= -5;
		return this;
	}

	private int count_;
	public String getGroupId()
	{
		return groupId_;
	}

	/**
	 * Null is rejected here; to unset the field, use clearGroupId, which restores "".
	 */
	public ReqOfWebTagPage setGroupId(String value)
	{
		if (value == null)
		{
			throw new NullPointerException();
		}
		groupId_ = value;
		bitField0_ |= 8;
		return this;
	}

	public boolean hasGroupId()
	{
		return (bitField0_ & 8) != 0;
	}

	public ReqOfWebTagPage clearGroupId()
	{
		groupId_ = "";
		bitField0_ &= -9;
		return this;
	}

	private String groupId_;
	public ReqOfWebTagPage()
	{
		clear();
	}

	public ReqOfWebTagPage clear()
	{
		bitField0_ = 0;
		tagId_ = 0;
		offset_ = 0;
		count_ = 0;
		groupId_ = "";
		// -1 marks the cached size as stale, so it is computed again on the next request.
		cachedSize = -1;
		return this;
	}

	public void writeTo(CodedOutputByteBufferNano output) throws IOException
	{
		if ((bitField0_ & 1) != 0)
		{
			output.writeInt32(1, tagId_);
		}
		if ((bitField0_ & 2) != 0)
		{
			output.writeInt32(2, offset_);
		}
		if ((bitField0_ & 4) != 0)
		{
			output.writeInt32(3, count_);
		}
		if ((bitField0_ & 8) != 0)
		{
			output.writeString(4, groupId_);
		}
		super.writeTo(output);
	}

	/**
	 * This must test the same bits as writeTo, or the declared length will not match the bytes
	 * written.
	 */
	protected int computeSerializedSize()
	{
		int size = super.computeSerializedSize();
		if ((bitField0_ & 1) != 0)
		{
			size += CodedOutputByteBufferNano.computeInt32Size(1, tagId_);
		}
		if ((bitField0_ & 2) != 0)
		{
			size += CodedOutputByteBufferNano.computeInt32Size(2, offset_);
		}
		if ((bitField0_ & 4) != 0)
		{
			size += CodedOutputByteBufferNano.computeInt32Size(3, count_);
		}
		if ((bitField0_ & 8) != 0)
		{
			size += CodedOutputByteBufferNano.computeStringSize(4, groupId_);
		}
		return size;
	}

	public ReqOfWebTagPage mergeFrom(CodedInputByteBufferNano input) throws IOException
	{
		do
		{
			// A tag is the field number shifted left by 3 plus the wire type. 8, 16 and 24 are
			// fields 1-3 as varints; 34 is field 4, length-delimited (4<<3|2).
			int tag = input.readTag();
			switch (tag)
			{
				// 0 means the end of input.
				case 0:
				{
					return this;
				}
				default:
				{
					// Unrecognised fields are skipped. A false return stops parsing and keeps what
					// was read so far.
					if (WireFormatNano.parseUnknownField(input, tag))
					{
						continue;
					}
					return this;
				}
				case 8:
				{
					tagId_ = input.readInt32();
					bitField0_ |= 1;
					break;
				}
				case 16:
				{
					offset_ = input.readInt32();
					bitField0_ |= 2;
					break;
				}
				case 24:
				{
					count_ = input.readInt32();
					bitField0_ |= 4;
					break;
				}
				case 34:
				{
					// This is the last case, so no break is needed to leave the switch.
					groupId_ = input.readString();
					bitField0_ |= 8;
				}
			}
		} while (true);
	}

	public static ReqOfWebTagPage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
	{
		return MessageNano.<ReqOfWebTagPage> mergeFrom(new ReqOfWebTagPage(), data);
	}

	public static ReqOfWebTagPage parseFrom(CodedInputByteBufferNano input) throws IOException
	{
		return new ReqOfWebTagPage().mergeFrom(input);
	}

}
