#!/usr/bin/env python3
"""Stand-in for the card server, which can't be had: serves CardApi's three calls on localhost:8765
(the app's api_base_url) from the cards of cards.json, kept in memory while it runs."""
import json, os
from http.server import BaseHTTPRequestHandler, HTTPServer

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'cards.json')) as f:
    cards = {card['id']: card for card in json.load(f)}


class Handler(BaseHTTPRequestHandler):
    def answer(self, code, body):
        self.send_response(code)
        self.end_headers()
        self.wfile.write(json.dumps(body).encode())

    def do_GET(self):  # /timeline?user=ID
        self.answer(200, {'data': list(cards.values())})

    def do_POST(self):  # /cards/ID/plus or /cards/ID/report
        path = self.path.split('/')
        card = cards.get(path[2]) if len(path) == 4 else None
        if card is None:
            self.answer(404, {'message': 'no such card'})
        elif path[3] == 'plus':
            card['attributes']['plus'] += 1
            self.answer(200, {'data': card})
        else:
            self.answer(200, {'message': 'reported'})


HTTPServer(('localhost', 8765), Handler).serve_forever()
