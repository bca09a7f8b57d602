INSERT INTO wallet (name, type) VALUES
('现金', 0),
('支付宝', 1),
('微信', 2),
('银行卡', 3)
