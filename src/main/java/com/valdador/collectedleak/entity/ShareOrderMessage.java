package com.valdador.collectedleak.entity;

//晒单信息
public class ShareOrderMessage {
}
