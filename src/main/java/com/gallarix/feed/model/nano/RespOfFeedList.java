package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Response with an error code, error text and a repeated Cell list. Only the two scalar fields
 * carry presence bits.
 */
public final class RespOfFeedList extends MessageNano
{
	
	public static RespOfFeedList[] emptyArray()
	{
		if (_emptyArray == null) {
			synchronized (InternalNano.LAZY_INIT_LOCK) {
				if (_emptyArray == null)
					_emptyArray = new RespOfFeedList[0];
			}
		}
		return _emptyArray;
	}

	private static volatile RespOfFeedList[] _emptyArray;
	private int bitField0_;
	public int getErrNo()
	{
		return errNo_;
	}

	public RespOfFeedList setErrNo(int value)
	{
		errNo_ = value;
		bitField0_ |= 1;
		return this;
	}

	public boolean hasErrNo()
	{
		return (bitField0_ & 1) != 0;
	}

	public RespOfFeedList clearErrNo()
	{
		errNo_ = 0;
		bitField0_ &= -2;
		return this;
	}

	private int errNo_;
	public String getErrTips()
	{
		return errTips_;
	}

	public RespOfFeedList setErrTips(String value)
	{
		if (value == null)
		{
			throw new NullPointerException();
		}
		errTips_ = value;
		bitField0_ |= 2;
		return this;
	}

	public boolean hasErrTips()
	{
		return (bitField0_ & 2) != 0;
	}

	public RespOfFeedList clearErrTips()
	{
		errTips_ = "";
		bitField0_ &= -3;
		return this;
	}

	private String errTips_;
	public Cell[] cellList;
	public RespOfFeedList()
	{
		clear();
	}

	public RespOfFeedList clear()
	{
		bitField0_ = 0;
		errNo_ = 0;
		errTips_ = "";
		// Reset to the shared empty array; merging later appends to it.
		cellList = Cell.emptyArray();
		cachedSize = -1;
		return this;
	}

	public void writeTo(CodedOutputByteBufferNano output) throws IOException
	{
		if ((bitField0_ & 1) != 0)
		{
			output.writeInt32(1, errNo_);
		}
		if ((bitField0_ & 2) != 0)
		{
			output.writeString(2, errTips_);
		}
		// cellList is public, so it may be null or contain null entries; neither is written.
		if (cellList != null && cellList.length > 0)
		{
			for (int i = 0; i < cellList.length; i++)
			{
				Cell element = cellList[i];
				if (element != null)
				{
					output.writeMessage(3, element);
				}
			}
		}
		super.writeTo(output);
	}

	protected int computeSerializedSize()
	{
		int size = super.computeSerializedSize();
		if ((bitField0_ & 1) != 0)
		{
			size += CodedOutputByteBufferNano.computeInt32Size(1, errNo_);
		}
		if ((bitField0_ & 2) != 0)
		{
			size += CodedOutputByteBufferNano.computeStringSize(2, errTips_);
		}
		// This must skip exactly what writeTo skips, or the size and the written bytes disagree.
		if (cellList != null && cellList.length > 0)
		{
			for (int i = 0; i < cellList.length; i++)
			{
				Cell element = cellList[i];
				if (element != null)
				{
					size += CodedOutputByteBufferNano.computeMessageSize(3, element);
				}
			}
		}
		return size;
	}

	public RespOfFeedList mergeFrom(CodedInputByteBufferNano input) throws IOException
	{
		do
		{
			int tag = input.readTag();
			switch (tag)
			{
				case 0:
				{
					return this;
				}
				default:
				{
					if (WireFormatNano.parseUnknownField(input, tag))
					{
						continue;
					}
					return this;
				}
				case 8:
				{
					errNo_ = input.readInt32();
					bitField0_ |= 1;
					break;
				}
				case 18:
				{
					errTips_ = input.readString();
					bitField0_ |= 2;
					break;
				}
				case 26:
				{
					// Number of back-to-back tag-26 entries, counted without advancing the input.
					// The array grows by that amount, e.g. 4 held and 2 read gives 6.
					int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
					int i = cellList == null ? 0 : cellList.length;
					Cell[] newArray = new Cell[i + arrayLength];
					if (i != 0)
					{
						System.arraycopy(cellList, 0, newArray, 0, i);
					}
					// Every element except the last is followed by its repeated tag, which is
					// consumed here. The tag after the last element is left for the outer loop.
					for (; i < newArray.length - 1; i++)
					{
						newArray[i] = new Cell();
						input.readMessage(newArray[i]);
						input.readTag();
					}
					newArray[i] = new Cell();
					input.readMessage(newArray[i]);
					cellList = newArray;
				}
			}
		} while (true);
	}

	public static RespOfFeedList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
	{
		return MessageNano.<RespOfFeedList> mergeFrom(new RespOfFeedList(), data);
	}

	public static RespOfFeedList parseFrom(CodedInputByteBufferNano input) throws IOException
	{
		return new RespOfFeedList().mergeFrom(input);
	}

}
